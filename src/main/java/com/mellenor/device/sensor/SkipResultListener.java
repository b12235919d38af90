/*
 * Receives skip reports, both per-second progress and the completed session.
 */
package com.mellenor.device.sensor;

import model.SkipData;

public interface SkipResultListener {

    /**
     * Sensor auto catch skip
     *
     * @param skipData result
     */
    void onSkipResult(SkipData skipData);
}
