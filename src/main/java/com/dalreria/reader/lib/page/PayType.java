package com.dalreria.reader.lib.page;

/**
 * Payment kinds as plain tags; they carry no fields or behaviour.
 */
public enum PayType {
    ADVERT,
    COIN,
    MIXTURE
}
