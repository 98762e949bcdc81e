package org.daltenia.ccaddons.pbc.util.phonenumber;

public interface IPhoneNumberLogic {

    /**
     * Plain holder with public fields; either part may be null.
     */
    public static class PhoneNumber {
        public String countryCode;
        public String number;

        public PhoneNumber(String countryCode, String number) {
            this.countryCode = countryCode;
            this.number = number;
        }
    }

    /**
     * use a normalized format of phone number for usage in UI
     */
    public String buildPhoneNumber(PhoneNumber phoneNumber);

    /**
     * receive phone code by country
     */
    public String getPhoneCodeByCountry(String country);
}
