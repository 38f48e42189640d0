// Stand-in for NewbieGuide (com.app.hubert.guide): extra settings of a highlight, such as the layout shown next to it (stubs/, not the real library).
package com.app.hubert.guide.model;

public class HighlightOptions {
    private RelativeGuide relativeGuide;
    private boolean fetchLocationEveryTime;

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public boolean isFetchLocationEveryTime() {
        return fetchLocationEveryTime;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        /** Bounds are read from the view on every draw (always so in this stand-in). */
        public Builder isFetchLocationEveryTime(boolean fetch) {
            options.fetchLocationEveryTime = fetch;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
