/*
 * One row of the city list: either a header row (type 0, with header set) or a city row (type 1,
 * the default, with area set).
 */
package ui.selectcity.model;

import com.dalreria.android.core.selectcity.Area;

public class CityListEntry {
    public Area area;
    public CityGroupHeader header;
    /**
     * Section number that the adapters use to group rows and to match each header to its section.
     */
    public int position;
    public int type = 1;

    public CityListEntry(CityGroupHeader header, int position) {
        this.type = 0;
        this.header = header;
        this.position = position;
    }

    public CityListEntry(Area area, int position) {
        this.area = area;
        this.position = position;
    }
}
