/*
 * Integer result codes for an inspection, kept as static int fields rather than an enum, so they
 * are compared with ==.
 */
package ly.urgent.driver.inspection;

/**
 * noResult and skipped share -1, so a value alone cannot tell them apart.
 */
public class InspectionStatus {
    public static int noResult = -1;
    public static int passed = 1;
    public static int failed = 2;
    public static int skipped = -1;
    public static int pending = 3;
}
