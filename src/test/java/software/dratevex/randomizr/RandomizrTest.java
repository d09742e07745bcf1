/*
 * Exercises Randomizr's instance draws (between, ascii, alphabetic) and its static array draws by
 * sampling many times and checking ranges, lengths, exclusions and error messages. ARRAYS is
 * shared by the length-rejection test and the varying-values test, and below builds the exclusion
 * sets that force redraws. Several checks are statistical: they count on enough draws for every
 * letter or both short extremes to appear.
 */
package software.dratevex.randomizr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

/**
 * Draws through {@link Randomizr} as a caller makes them.
 */
class RandomizrTest {

    /**
     * Each factory takes a length and returns a primitive array typed as Object, so arrays of
     * different element types fit in one list and are read through java.lang.reflect.Array.
     */
    private static final List<IntFunction<Object>> ARRAYS = List.of(Randomizr::booleans, Randomizr::bytes,
            Randomizr::shorts, Randomizr::ints, Randomizr::longs, Randomizr::floats, Randomizr::doubles);

    /**
     * A set that holds every value below {@code bound}, so that excluding it makes many draws redraw.
     */
    private static <T extends Comparable<T>> Set<T> below(final T bound) {
        // The backing set stays empty; membership comes only from the overridden contains, so
        // below(0) reports -5 as contained and 0 as not.
        return new HashSet<>() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean contains(final Object value) {
                // For below(0.5), a draw of 0.3 gives 0.5.compareTo(0.3) > 0, so it counts as
                // excluded.
                return bound.compareTo((T) value) > 0;
            }
        };
    }

    @Test
    void betweenDrawsFromStartUpToEndAndSkipsExcludes() {
        for (var i = 0; i < 200; i++) {
            // The end is exclusive, so between(-2, 2) may give -2, -1, 0 or 1.
            final var value = Randomizr.INSTANCE.between(-2, 2);
            assertTrue(value >= -2 && value < 2, String.valueOf(value));
            // With 0 excluded from [0, 2), only 1 remains, so the result is exact rather than
            // random.
            assertEquals(1, Randomizr.INSTANCE.between(0, 2, Set.of(0)));
        }
    }

    @Test
    void betweenRejectsStartNotBelowEnd() {
        // Equal bounds leave an empty range, which is rejected just like reversed bounds.
        assertThrows(IllegalArgumentException.class, () -> Randomizr.INSTANCE.between(3, 3));
        assertThrows(IllegalArgumentException.class, () -> Randomizr.INSTANCE.between(3, 2));
    }

    @Test
    void asciiDrawsEveryLowercaseLetterAndSkipsExcludes() {
        final var letters = "abcdefghijklmnopqrstuvwxyz".chars().mapToObj(c -> (char) c).collect(Collectors.toSet());
        // 2000 draws over 26 letters make missing any one of them very unlikely.
        final var drawn = IntStream.range(0, 2000).mapToObj(i -> Randomizr.INSTANCE.ascii())
                                   .collect(Collectors.toSet());
        assertEquals(letters, drawn);
        // Excluding the other 25 letters leaves 'q' as the only possible draw.
        letters.remove('q');
        for (var i = 0; i < 200; i++) {
            assertEquals('q', Randomizr.INSTANCE.ascii(letters));
        }
    }

    @Test
    void alphabeticDrawsLettersOfDefaultOrGivenLength() {
        for (var i = 0; i < 200; i++) {
            final var drawn = Randomizr.INSTANCE.alphabetic();
            assertTrue(drawn.matches("[a-z]{1,9}"), drawn);
        }
        final var sized = Randomizr.INSTANCE.alphabetic(40);
        assertTrue(sized.matches("[a-z]{40}"), sized);
    }

    @Test
    void alphabeticLeavesOutEveryExcludedValue() {
        final var excludes = Set.of("a", "xy");
        for (var i = 0; i < 100; i++) {
            final var drawn = Randomizr.INSTANCE.alphabetic(excludes);
            final var sized = Randomizr.INSTANCE.alphabetic(30, excludes);
            // Excludes act on letters and substrings alike: no 'a' anywhere and no "xy" run, for
            // default and fixed lengths.
            assertTrue(drawn.matches("[b-z]{1,9}") && !drawn.contains("xy"), drawn);
            assertTrue(sized.matches("[b-z]{30}") && !sized.contains("xy"), sized);
        }
    }

    @Test
    void everyLengthBelowOneIsRejectedWithItsValue() {
        // ARRAYS is copied into a mutable list so that alphabetic, bound to INSTANCE, can join the
        // same check; each message must be exactly the rejected length.
        final var calls = new ArrayList<>(ARRAYS);
        calls.add(Randomizr.INSTANCE::alphabetic);
        for (final var call : calls) {
            for (final var length : new int[] {0, -3}) {
                final var thrown = assertThrows(IllegalArgumentException.class, () -> call.apply(length));
                assertEquals(String.valueOf(length), thrown.getMessage());
            }
        }
    }

    @Test
    void arraysOfDefaultLengthHoldOneTo127Elements() {
        // Supplier method references pick the no-argument overloads, whose length lies between 1
        // and 127.
        final List<Supplier<Object>> defaults = List.of(Randomizr::booleans, Randomizr::bytes, Randomizr::shorts,
                Randomizr::ints, Randomizr::longs, Randomizr::floats, Randomizr::doubles);
        for (final var draw : defaults) {
            for (var i = 0; i < 100; i++) {
                final var length = Array.getLength(draw.get());
                assertTrue(length >= 1 && length <= 127, String.valueOf(length));
            }
        }
    }

    @Test
    void arraysOfGivenLengthHoldVaryingValues() {
        for (final var draw : ARRAYS) {
            final var array = draw.apply(1000);
            assertEquals(1000, Array.getLength(array));
            // More than one distinct value out of 1000 shows the array is not filled with a
            // constant.
            assertTrue(IntStream.range(0, 1000).mapToObj(i -> Array.get(array, i)).distinct().count() > 1);
        }
    }

    @Test
    void floatsAndDoublesLieFromZeroUpToOne() {
        for (final var value : Randomizr.floats(1000)) {
            assertTrue(value >= 0 && value < 1, String.valueOf(value));
        }
        for (final var value : Randomizr.doubles(1000)) {
            assertTrue(value >= 0 && value < 1, String.valueOf(value));
        }
    }

    @Test
    void shortsCoverTheWholeShortRange() {
        // 4,000,000 draws over 65,536 values give about 61 hits per value, so both extremes appear
        // almost surely.
        final var shorts = Randomizr.shorts(4_000_000);
        final var stats = IntStream.range(0, shorts.length).map(i -> shorts[i]).summaryStatistics();
        assertEquals(Short.MIN_VALUE, stats.getMin());
        assertEquals(Short.MAX_VALUE, stats.getMax());
    }

    @Test
    void intsLongsAndDoublesRedrawExcludedElements() {
        // below(0) excludes every negative, so each element must be redrawn until it is zero or
        // more.
        for (final var value : Randomizr.ints(1000, below(0))) {
            assertTrue(value >= 0, String.valueOf(value));
        }
        for (final var value : Randomizr.longs(1000, below(0L))) {
            assertTrue(value >= 0, String.valueOf(value));
        }
        for (final var value : Randomizr.doubles(1000, below(0.5))) {
            assertTrue(value >= 0.5 && value < 1, String.valueOf(value));
        }
    }
}
