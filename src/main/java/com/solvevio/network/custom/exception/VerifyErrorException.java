/*
 * IOException subtype that carries only a message, so IOException handlers catch it.
 */
package com.solvevio.network.custom.exception;

import java.io.IOException;

public class VerifyErrorException extends IOException {
    public VerifyErrorException(String message) {
        super(message);
    }
}
