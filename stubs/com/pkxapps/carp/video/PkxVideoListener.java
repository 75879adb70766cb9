// Stand-in for the ad SDK's rewarded video listener.
package com.pkxapps.carp.video;

import com.pkx.CarpError;

public interface PkxVideoListener {
    void onStart();

    void onClick();

    void onPlayable();

    void onCompleted();

    void onClose();

    void onEnd(CarpResult carpResult);

    void onError(CarpError carpError);

    void onShowFail(CarpError carpError);
}
