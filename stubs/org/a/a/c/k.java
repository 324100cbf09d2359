// Photo library stand-in, crop options: values are taken, not applied.
package org.a.a.c;

public class k {

    public static class a_2 {

        public a_2 a(boolean value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public k a() {
            return new k();
        }
    }
}
