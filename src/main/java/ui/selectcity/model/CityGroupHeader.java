/*
 * Mutable holder for a section's name, which the city adapters show as header text.
 */
package ui.selectcity.model;

public class CityGroupHeader {
    public String name;

    public CityGroupHeader(String name) {
        this.name = name;
    }
}
