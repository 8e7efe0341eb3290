/*
 * A dialog click handler that hands a fixed location to the city selection activity.
 */
package app.city.select;

import android.content.DialogInterface;

import com.dalreria.android.core.selectcity.SelectCityStartupActivity;

import app.location.LocationInfo;

public class CityDialogClickListener implements DialogInterface.OnClickListener {

    public final LocationInfo location;
    public final SelectCityStartupActivity activity;

    public CityDialogClickListener(SelectCityStartupActivity activity, LocationInfo location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelectCityStartupActivity.forwardLocation(activity, location);
    }
}
