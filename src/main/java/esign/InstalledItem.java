package esign;

/**
 * What the laying engine installed of one product in a floor region: the area the
 * pieces cover and the area of the offcuts left over.
 */
public class InstalledItem {
    public String key;
    public double usedArea;
    public double offcutArea;

    public InstalledItem(String key) {
        this.key = key;
    }

    public double getUsedArea() {
        return usedArea;
    }

    public double getOffcutArea() {
        return offcutArea;
    }
}
