package unnamed;

/** Where ImageSaver writes a picture. */
public enum SaveDirectory {
    /** The app's folder under the device's pictures folder. */
    PICTURESAPPDIR
}
