// Stand-in for Play services' AutocompleteFilter: limits place suggestions to a country.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    private final String mCountry;

    private AutocompleteFilter(String country) {
        mCountry = country;
    }

    public String getCountry() {
        return mCountry;
    }

    public static class Builder {
        private String mCountry;

        public Builder setCountry(String country) {
            mCountry = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(mCountry);
        }
    }
}
