// Stand-in for the ad SDK's video result type.
package com.pkxapps.carp.video;

public class CarpResult {
}
