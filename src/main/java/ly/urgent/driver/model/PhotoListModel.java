package ly.urgent.driver.model;

/**
 * A photo of the inspection list JavaScript sends.
 */
public class PhotoListModel {
}
