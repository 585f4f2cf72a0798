/**
 * The choices waiting in each slot: how many, and their labels.
 */
final class Choices {

    int[] counts = new int[THJava.maxSlots];
    LocalizedText[][] labels = new LocalizedText[THJava.maxSlots][];
}
