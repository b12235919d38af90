package event;

/**
 * The app's one EventBus event: a code naming what happened and an optional payload.
 */
public class ConfigEvent {
    private final int code;
    private final Object data;

    public ConfigEvent(int code) {
        this(code, null);
    }

    public ConfigEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
