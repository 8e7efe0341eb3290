/*
 * Callback contract that hands a Bundle of arguments to whoever implements it.
 */
package callback;

import android.os.Bundle;

public interface ArgumentsCallback {
    void onArguments(Bundle arguments);
}
