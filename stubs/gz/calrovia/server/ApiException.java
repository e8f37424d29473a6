package gz.calrovia.server;

/**
 * Stand-in for the app's backend (see CalroviaServer): a refusal that goes back to the app as the
 * envelope {"code": code, "msg": msg}, the shape BaseJSONResponse and RespondData read.
 */
public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
