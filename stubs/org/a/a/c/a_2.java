// Photo library stand-in, input options: values are taken, not applied.
package org.a.a.c;

public class a_2 {

    public static class a_3 {

        public a_3 a(int value) {
            return this;
        }

        public a_3 b(int value) {
            return this;
        }

        public a_3 a(boolean value) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
