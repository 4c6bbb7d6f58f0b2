/*
 * Loads a Ruby script into a fresh JRuby runtime and checks the array that its mask method returns
 * for fixed inputs.
 */
package fibs;

import static org.junit.Assert.assertEquals;

import org.jruby.Ruby;
import org.junit.Test;

public class FibServiceTest {
    @Test
    public void requireDefinesMaskThatRepeatsFirstFourMasks() {
        Ruby runtime = Ruby.newInstance();
        try {
            // The fifth mask goes unused: index 4 takes masks[0] again.
            assertEquals("[0, 0, 0, 7, 4, 4]", runtime.evalScriptlet(
                    "require 'fibs/fib'; Sequence::SequenceMask.new.mask([1, 2, 3, 4, 5, 6], [1, 2, 3, 3, 9]).inspect").toString());
        } finally {
            // Done in finally so the runtime is torn down even when the assertion fails.
            runtime.tearDown();
        }
    }
}
