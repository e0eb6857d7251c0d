/*
 * Every field stays null until an answer arrives. A later answer overwrites kind, and error
 * messages and details are dropped.
 */
package support;

import io.flutter.plugin.common.MethodChannel;

/** Records the one answer a channel call gets. */
public class Reply implements MethodChannel.Result {
    public String kind;
    public Object value;
    public String code;

    @Override
    public void success(Object result) {
        kind = "success";
        value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        kind = "error";
        code = errorCode;
    }

    @Override
    public void notImplemented() {
        // value and code are left untouched.
        kind = "notImplemented";
    }
}
