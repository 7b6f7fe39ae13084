/*
 * Stand-in for cc.lorderio.lib.billing.IabResult, part of the in-app billing helper; Play's
 * billing service is not rebuilt here.
 * A response code and a message; response 0 means success.
 */
package cc.lorderio.lib.billing;

public class IabResult {
    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
