// Stand-in for the ad SDK's error type.
package com.pkx;

public class CarpError {
    public String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
