package ir.sabapp.alarm.data;

/**
 * A ringtone by its uri string. An empty string means no ringtone is chosen.
 */
public class SoundData {
    private final String uri;

    private SoundData(String uri) {
        this.uri = uri;
    }

    public static SoundData fromString(String string) {
        // An empty string gives null rather than a SoundData, and a null string throws on isEmpty.
        return string.isEmpty() ? null : new SoundData(string);
    }
}
