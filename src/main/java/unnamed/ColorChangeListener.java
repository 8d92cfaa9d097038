package unnamed;

/** Told of each colour the picker dialog shows as chosen. */
public interface ColorChangeListener {
    void onColorChanged(int selectedColor);
}
