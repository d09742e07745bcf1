import java.util.Arrays;
import java.util.Set;
import software.dratevex.randomizr.Randomizr;

/**
 * Prints a few draws; run it on the module path against the built jar, as the README shows.
 */
public class Example {

    public static void main(final String[] args) {
        System.out.println("between(1, 7): " + Randomizr.INSTANCE.between(1, 7));
        System.out.println("between(1, 7) but not 6: " + Randomizr.INSTANCE.between(1, 7, Set.of(6)));
        System.out.println("alphabetic(8): " + Randomizr.INSTANCE.alphabetic(8));
        System.out.println("ints(4): " + Arrays.toString(Randomizr.ints(4)));
        System.out.println("doubles(3): " + Arrays.toString(Randomizr.doubles(3)));
    }
}
