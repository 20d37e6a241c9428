package jiguang.chat.entity;

/**
 * The administrative division (province, city, district) of the current location.
 */
public class AmapAdministrativeDivisionBean {
}
