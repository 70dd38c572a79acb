package com.daltedex.touchlife;

/**
 * Touchlife Api Exception
 *
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 5720983410276L;

    private String errorCode;
    private String errorMessage;

    public ApiException(Throwable cause) {
        super(cause);
    }

    /**
     * For a FAIL answer: keeps the errorCode and errorMessage of the answer.
     */
    public ApiException(String errorCode, String errorMessage) {
        super(errorCode + ":" + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
