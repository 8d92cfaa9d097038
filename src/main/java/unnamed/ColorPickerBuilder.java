package unnamed;

// TODO skeleton
public class ColorPickerBuilder {
}
