/**
 * Plain holder of a key, a value and a byte kind tag.
 */
final class NameValue {

    String key, value;
    byte kind;

    NameValue(String key, String value, byte kind)
    {

        this.key = key;
        this.value = value;
        this.kind = kind;

    }
}
