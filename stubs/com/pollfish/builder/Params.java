// Stand-in for the survey SDK's Params and Params.Builder (see com.pollfish.Pollfish). Since no
// survey is ever available, only the "not available" listener is kept.
package com.pollfish.builder;

import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;

public class Params {
    private final PollfishSurveyNotAvailableListener notAvailableListener;

    private Params(Builder builder) {
        notAvailableListener = builder.notAvailableListener;
    }

    public PollfishSurveyNotAvailableListener getNotAvailableListener() {
        return notAvailableListener;
    }

    public static class Builder {
        private PollfishSurveyNotAvailableListener notAvailableListener;

        /**
         * The api key, reward and release mode, and every listener but the not-available one are
         * dropped here, while the SDK's builder keeps them for the survey it requests.
         */
        public Builder(String apiKey) {
        }

        public Builder rewardMode(boolean rewardMode) {
            return this;
        }

        public Builder releaseMode(boolean releaseMode) {
            return this;
        }

        public Builder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
            this.notAvailableListener = listener;
            return this;
        }

        public Builder pollfishClosedListener(PollfishClosedListener listener) {
            return this;
        }

        public Builder pollfishOpenedListener(PollfishOpenedListener listener) {
            return this;
        }

        public Builder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener listener) {
            return this;
        }

        public Builder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            return this;
        }

        public Builder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
            return this;
        }

        public Builder pollfishUserRejectedSurveyListener(PollfishUserRejectedSurveyListener listener) {
            return this;
        }

        public Params build() {
            return new Params(this);
        }
    }
}
