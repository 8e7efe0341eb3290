/*
 * PresenterAdapter bound to CityNameCodeMapping.CityInfo items, adding nothing of its own.
 */
package ui.selectcity.adapter;

import app.ui.adapter.PresenterAdapter;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;

public class CityInfoListBase extends PresenterAdapter<CityNameCodeMapping.CityInfo> {
}
