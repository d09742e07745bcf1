package software.dratevex.randomizr;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The single constant holds no state; every draw uses the calling thread's ThreadLocalRandom, so
 * INSTANCE may be shared across threads.
 */
public enum Randomizr {
    INSTANCE;

    public int between(final int startInclusive, final int endExclusive) {
        // ThreadLocalRandom throws IllegalArgumentException unless startInclusive is less than
        // endExclusive.
        return ThreadLocalRandom.current().nextInt(startInclusive, endExclusive);
    }

    public int between(final int startInclusive, final int endExclusive, final Set<Integer> excludes) {
        // The whole value is redrawn until it is outside excludes, so this never returns if
        // excludes covers every value in the range.
        return retryUntilNot(() -> INSTANCE.between(startInclusive, endExclusive), excludes::contains);
    }

    public char ascii(final Set<Character> excludes) {
        return retryUntilNot(this::ascii, excludes::contains);
    }

    /**
     * Draws until the predicate is false, with no cap on attempts. A predicate that holds for
     * every value the supplier can produce keeps this looping forever.
     */
    private static <T> T retryUntilNot(final Supplier<T> s, final Predicate<T> p) {
        T candidate = s.get();
        while (p.test(candidate)) {
            candidate = s.get();
        }
        return candidate;
    }

    /**
     * @return random {@link Character} value between {@link
     * 'a' ASCII} and {@link 'z' ASCII} inclusive
     */
    public char ascii() {
        // 97 is 'a' and nextInt(26) gives 0 to 25, so the result runs from 97 ('a') to 122 ('z').
        return (char) (ThreadLocalRandom.current().nextInt(26) + 97);
    }

    /**
     * @return random default size {@link String} value of alphabetic {@link Character Characters}
     */
    public String alphabetic() {
        // The upper bound is exclusive, so the default length is 1 to 9.
        return alphabetic(ThreadLocalRandom.current().nextInt(1, 10));
    }

    /**
     * @return random default size {@link String} value of alphabetic {@link Character Characters} not containing
     * any value in {@code excludes}
     */
    public String alphabetic(final Set<String> excludes) {
        // A string is rejected if any excluded value occurs anywhere inside it. Each retry draws a
        // new length as well as new characters.
        return retryUntilNot(this::alphabetic, s -> excludes.stream().anyMatch(s::contains));
    }

    /**
     * @param length size of {@link String String} to be returned
     * @return random {@link String} value of alphabetic {@link Character Characters}
     */
    public String alphabetic(final int length) {
        // Zero and negative lengths are rejected, and the bad length is the exception message.
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        // ThreadLocalRandom is used inside the parallel stream, so each worker thread draws from
        // its own generator. The joining collector keeps the characters in index order.
        return IntStream.range(0, length)
                        .parallel()
                        .mapToObj(i -> this.ascii())
                        .map(String::valueOf)
                        .collect(Collectors.joining());
    }

    /**
     * @param length size of {@link String String} to be returned
     * @param excludes set of values which returned {@link String} must not contain
     * @return random {@link String} value of alphabetic {@link Character Characters}
     * not containing any value in {@code excludes}
     */
    public String alphabetic(final int length, final Set<String> excludes) {
        return retryUntilNot(() -> alphabetic(length), s -> excludes.stream().anyMatch(s::contains));
    }

    /**
     * @return {@code boolean[]} of default size containing random values
     */
    public static boolean[] booleans() {
        // The upper bound is exclusive, so the default length is 1 to 127.
        return booleans(INSTANCE.between(1, 128));
    }

    /**
     * @param length size of {@code boolean[]} to be returned
     * @return {@code boolean[]} of given {@code length} containing random values
     */
    public static boolean[] booleans(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var bools = new boolean[length];
        // Each index is written by exactly one task, so the parallel writes never touch the same
        // slot.
        IntStream.range(0, length)
                 .parallel()
                 .forEach(i -> bools[i] = ThreadLocalRandom.current().nextBoolean());
        return bools;
    }

    /**
     * @return {@code byte[]} of default size containing random values
     */
    public static byte[] bytes() {
        return bytes(INSTANCE.between(1, 128));
    }


    /**
     * @return {@code byte[]} of given size containing random values
     */
    public static byte[] bytes(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var bytes = new byte[length];
        // One call fills every element of the array.
        ThreadLocalRandom.current().nextBytes(bytes);
        return bytes;
    }

    /**
     * @return {@code short[]} of default size containing random values
     */
    public static short[] shorts() {
        return shorts(INSTANCE.between(1, 128));
    }

    /**
     * @return {@code short[]} of given size containing random values
     */
    public static short[] shorts(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var shorts = new short[length];
        IntStream.range(0, length)
                 .parallel()
                 .forEach(i -> shorts[i] = (short) ThreadLocalRandom.current().nextInt(Short.MIN_VALUE, Short.MAX_VALUE + 1));
        return shorts;
    }

    /**
     * @return {@code int[]} of default size containing random values
     */
    public static int[] ints() {
        return ints(INSTANCE.between(1, 128));
    }

    /**
     * @param length size of {@code int[]} to be returned
     * @return {@code int[]} of given size containing random values
     */
    public static int[] ints(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var ints = new int[length];
        IntStream.range(0, length).parallel()
                 .forEach(i -> ints[i] = ThreadLocalRandom.current().nextInt());
        return ints;
    }

    /**
     *
     * @param length size of {@code int[]} to be returned
     * @param excludes set of values which returned {@code int[]} must not contain
     * @return {@code int[]} of given size containing random values, excluding all values in {@code excludes}
     */
    public static int[] ints(final int length, final Set<Integer> excludes) {
        // Only elements found in excludes are redrawn, one at a time. The length and all other
        // elements stay as they are, and duplicates may remain.
        final var candidate = ints(length);
        for (var i = 0; i < length; i++) {
            if (excludes.contains(candidate[i])) {
                candidate[i] = retryUntilNot(() -> ThreadLocalRandom.current().nextInt(), excludes::contains);
            }
        }
        return candidate;
    }

    /**
     * @return {@code long}[] of default size containing random values
     */
    public static long[] longs() {
        return longs(INSTANCE.between(1, 128));
    }

    /**
     * @param length size of {@code long[]} to be returned
     * @return {@code long}[] of given size containing random values
     */
    public static long[] longs(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var longs = new long[length];
        IntStream.range(0, length)
                 .parallel()
                 .forEach(i -> longs[i] = ThreadLocalRandom.current().nextLong());
        return longs;
    }

    /**
     *
     * @param length size of {@code long[]} to be returned
     * @param excludes set of values which returned {@code long[]} must not contain
     * @return {@code long}[] of given size containing random values, excluding all values in {@code excludes}
     */
    public static long[] longs(final int length, final Set<Long> excludes) {
        // Only elements found in excludes are redrawn, one at a time. The length and all other
        // elements stay as they are, and duplicates may remain.
        final var candidate = longs(length);
        for (var i = 0; i < length; i++) {
            if (excludes.contains(candidate[i])) {
                candidate[i] = retryUntilNot(() -> ThreadLocalRandom.current().nextLong(), excludes::contains);
            }
        }
        return candidate;
    }

    /**
     * @return {@code float[]} of default size containing random values
     */
    public static float[] floats() {
        return floats(INSTANCE.between(1, 128));
    }

    /**
     * @param length size of {@code float[]} to be returned
     * @return {@code float[]} of given size containing random values
     */
    public static float[] floats(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var floats = new float[length];
        IntStream.range(0, length)
                 .parallel()
                 .forEach(i -> floats[i] = ThreadLocalRandom.current().nextFloat());
        return floats;
    }

    /**
     * @return {@code double[]} of default size containing random values
     */
    public static double[] doubles() {
        return doubles(INSTANCE.between(1, 128));
    }

    /**
     * @param length size of {@code double[]} to be returned
     * @return {@code double[]} of given size containing random values
     * in the range 0.0 (inclusive) to 1.0 (exclusive)
     */
    public static double[] doubles(final int length) {
        if (length < 1) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        final var doubles = new double[length];
        IntStream.range(0, length)
                 .parallel()
                 .forEach(i -> doubles[i] = ThreadLocalRandom.current().nextDouble());
        return doubles;
    }

    /**
     *
     * @param length size of {@code double[]} to be returned
     * @param excludes set of values which returned {@code double[]} must not contain
     * @return {@code double}[] of given size containing random values in the range 0.0 (inclusive) to 1.0 (exclusive),
     * excluding all values in {@code excludes}
     */
    public static double[] doubles(final int length, final Set<Double> excludes) {
        final var candidate = doubles(length);
        for (var i = 0; i < length; i++) {
            if (excludes.contains(candidate[i])) {
                // The replacement comes from the same 0.0 to 1.0 range as the rest of the array.
                candidate[i] = retryUntilNot(() -> doubles(1)[0], excludes::contains);
            }
        }
        return candidate;
    }
}
