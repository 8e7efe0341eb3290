/*
 * Supplies the server address and path segment shared by the API classes that extend it. A string
 * resource, when present and not blank, wins; otherwise the debug flag picks a test or production
 * host.
 */
package app.api2;

import com.dalreria.android.core.config.AppConfig;

import app.api.BaseApiClient;
import app.log.LogUtils;
import app.util.CommonUtils;

public class BaseApi extends BaseApiClient {

    @Override
    public String getBaseUrl() {
        String api = "";
        try {
            // The resource is looked up by name at runtime, and getIdentifier yields 0 when it is
            // absent, so the id > 0 check skips getString in that case.
            int id = AppConfig.getContext().getResources().getIdentifier("mars__api_server", "string", AppConfig.getContext().getPackageName());
            if (id > 0) {
                api = AppConfig.getContext().getResources().getString(id);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("e", e);
        }

        if (CommonUtils.isBlank(api)) {
            if (AppConfig.debugBuild) {
                api = "http://reader.test.bookapp.example";
            } else {
                api = "https://reader.bookapp.example";
            }
        }

        return api;
    }

    @Override
    public String getApiPath() {
        return "monolith-server";
    }
}
