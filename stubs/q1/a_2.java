// Stand-in for the survey SDK's Params and Params.Builder (obfuscated q1.a_2 and q1.a_2.a_3; see
// p1.a_2). Since no survey is ever available, only the "not available" listener is kept.
package q1;

public class a_2 {
    private final r1.b_2 notAvailableListener;

    private a_2(a_3 builder) {
        notAvailableListener = builder.notAvailableListener;
    }

    public r1.b_2 getNotAvailableListener() {
        return notAvailableListener;
    }

    public static class a_3 {
        private r1.b_2 notAvailableListener;

        public a_3(String apiKey) {
        }

        /** reward mode */
        public a_3 j(boolean rewardMode) {
            return this;
        }

        /** release mode */
        public a_3 i(boolean releaseMode) {
            return this;
        }

        public a_3 c(r1.b_2 listener) {
            this.notAvailableListener = listener;
            return this;
        }

        /** the closed, opened, not-eligible, received, completed and rejected listeners */
        public a_3 b(r1.a_2 listener) {
            return this;
        }

        public a_3 d(r1.c_2 listener) {
            return this;
        }

        public a_3 e(r1.d_2 listener) {
            return this;
        }

        public a_3 f(r1.e_2 listener) {
            return this;
        }

        public a_3 g(r1.f_2 listener) {
            return this;
        }

        public a_3 h(r1.g_2 listener) {
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
