// Photo library stand-in, compression options: values are taken, not applied.
package org.a.a.c;

public class c {

    public static class a_2 {

        public a_2 a(int value) {
            return this;
        }

        public a_2 b(int value) {
            return this;
        }

        public a_2 c(int value) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
