/*
 * A plain holder for a located position and its address parts, kept in public mutable fields.
 */
package app.location;

import app.util.text.StringHelper;

public class LocationInfo {
    public double altitude;/*海拔*/
    public String provinceName;
    public String cityName;
    public String district;
    public String street;
    public double latitude;
    public String address;
    public String cityCode;
    public double longitude;

    @Override
    public String toString() {
        // Only longitude, latitude, city code, city name and address are printed; altitude,
        // province, district and street are left out.
        return StringHelper.newBuilder("lng=").append(this.longitude).append(",lat=")
                .append(this.latitude).append(",cityCode=").append(this.cityCode)
                .append(",cityName=").append(this.cityName).append(",address=")
                .append(this.address).toString();
    }
}
