/*
 * Every formatter builds the same base object through toJSONObject. The AuthResult and token
 * formatters also add the user or the token when the task succeeded. taskToJSONObject derives
 * success, message and error from a finished Task. formatForEvent takes those values directly,
 * plus a verificationId, for callers that have no Task.
 */
package com.elsarix.extension.firebase.auth.events;

import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.ErrorUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GetTokenResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON payloads of the extension's events: whether it succeeded, a message, the verificationId
 * of a phone verification, and on failure the error object. Every formatter returns an empty
 * string instead of throwing.
 */
public class FirebaseAuthEvent {

    /** On success the user is added. */
    public static String formatAuthResultForEvent(Task<AuthResult> task) {
        String result = "";
        try {
            JSONObject obj = taskToJSONObject(task);
            if (task.isSuccessful()) {
                // If userToJSONObject fails, the whole payload becomes the empty string, not a
                // payload without the user.
                obj.put("user", FirebaseUtils.userToJSONObject(task.getResult().getUser()));
            }
            result = obj.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /** On success the token is added. */
    public static String formatTokenResultForEvent(Task<GetTokenResult> task) {
        String result = "";
        try {
            JSONObject obj = taskToJSONObject(task);
            if (task.isSuccessful()) {
                obj.put("token", task.getResult().getToken());
            }
            result = obj.toString();
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatResultForEvent(Task<Void> task) {
        String result = "";
        try {
            result = taskToJSONObject(task).toString();
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatForEvent(boolean success, String message, String verificationId, JSONObject error) {
        String result = "";
        try {
            result = toJSONObject(success, message, verificationId, error).toString();
        } catch (Exception e) {
        }
        return result;
    }

    private static JSONObject taskToJSONObject(Task<?> task) throws JSONException {
        // A task without an exception gives message "" and no error. org.json's put drops a key
        // whose value is null, so verificationId and error are then absent, not null: a successful
        // Void task gives {"success":true,"message":""}.
        Exception e = task.getException();
        return toJSONObject(
                task.isSuccessful(),
                (e == null) ? "" : e.getMessage(),
                null,
                (e == null) ? null : ErrorUtils.exceptionToErrorObject(e));
    }

    /**
     * A null message, for example from an exception without one, also drops the message key.
     */
    private static JSONObject toJSONObject(boolean success, String message, String verificationId, JSONObject error) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("success", success);
        obj.put("message", message);
        obj.put("verificationId", verificationId);
        obj.put("error", error);
        return obj;
    }
}
