package app.stat.log.shipper;

import app.api2.BaseApi;

/**
 * Where LogUploader sends the event log: the reader API server of BaseApi (same base URL setting).
 */
public class ShipperConfig extends BaseApi {
}
