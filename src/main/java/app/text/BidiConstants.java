/*
 * Decides text direction from the first strong character and defines two fixed-direction holders
 * that share one scanner instance. FirstStrongHeuristic.checkRtl returns 0, 1 or 2.
 * DirectionHeuristic pairs that shared instance with a constant flag, and isRtl returns the flag.
 */
package app.text;

public final class BidiConstants {

    public interface TextDirectionHeuristic {
        int checkRtl(CharSequence sequence, int start);
    }

    public abstract static class AbstractDirectionHeuristic {

        public final TextDirectionHeuristic heuristic;

        public AbstractDirectionHeuristic(FirstStrongHeuristic heuristic) {
            this.heuristic = heuristic;
        }

        public abstract boolean isRtl();
    }

    /**
     * Stateless scanner, so the single shared instance can serve every DirectionHeuristic.
     */
    public static final class FirstStrongHeuristic implements TextDirectionHeuristic {

        public static final FirstStrongHeuristic instance = new FirstStrongHeuristic();

        @Override
        public final int checkRtl(CharSequence sequence, int start) {
            int end = sequence.length();
            // 2 means no strong character has been found yet
            int state = 2;
            // Loops only while state is 2. Right-to-left, Arabic, RLE and RLO set 0, while
            // left-to-right, LRE and LRO set 1. Example: "12 a" passes the digits and space and
            // returns 1 at 'a'. An empty range returns 2.
            for (int i = start; i < end && state == 2; i++) {
                byte direction = Character.getDirectionality(sequence.charAt(i));
                if (direction != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                    if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                            || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                        state = 0;
                        continue;
                    }
                    switch (direction) {
                        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                            // LRE and LRO break out of the switch to the state = 1 below, so they
                            // count as left-to-right.
                            break;
                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                            state = 0;
                            continue;
                        default:
                            // Weak and neutral characters keep scanning.
                            state = 2;
                            continue;
                    }
                }
                state = 1;
            }
            return state;
        }
    }

    public static final class DirectionHeuristic extends AbstractDirectionHeuristic {
        public final boolean rtl;

        public DirectionHeuristic(boolean rtl) {
            super(FirstStrongHeuristic.instance);
            this.rtl = rtl;
        }

        @Override
        public final boolean isRtl() {
            return rtl;
        }
    }

    public static final DirectionHeuristic LTR = new DirectionHeuristic(false);

    public static final DirectionHeuristic RTL = new DirectionHeuristic(true);


}
