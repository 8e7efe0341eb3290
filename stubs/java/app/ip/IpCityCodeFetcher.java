package app.ip;

import java.util.concurrent.Callable;

/**
 * Stand-in for the IP-to-city-code service, which is not known and has no counterpart on the book
 * server stand-in: it answers no city (null), which IpLocationTask reports as an empty result.
 */
public class IpCityCodeFetcher implements Callable<String> {

    @Override
    public String call() {
        return null;
    }
}
