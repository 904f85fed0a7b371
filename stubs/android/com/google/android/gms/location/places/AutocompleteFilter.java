// Stand-in for Play services' AutocompleteFilter: a filter for place suggestions, which the app builds and never applies.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    private AutocompleteFilter() {
    }

    public static class Builder {
        // No effect: the app never hands the filter to a places query.
        public Builder setCountry(String country) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
