/*
 * Declares two success callbacks with no arguments, heardSuccess and deleteSuccess.
 */
package com.pelretra.dabai.devices.nblock.model;

public interface ParseStatusPasswordListListener {
    void heardSuccess();

    void deleteSuccess();
}
