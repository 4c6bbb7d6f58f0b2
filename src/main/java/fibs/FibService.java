/*
 * Exposes a Java-backed Ruby class, Sequence::SequenceMask, whose instances are Sequence objects
 * offering a mask method. Loading the library runs basicLoad, which keeps the runtime, defines the
 * module and class with an allocator creating Sequence, then binds Sequence's annotated methods.
 * mask XORs each number of a source array with one of four masks used in rotation.
 */
package fibs;

import java.io.IOException;

import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyClass;
import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.anno.JRubyMethod;
import org.jruby.runtime.ObjectAllocator;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.runtime.load.BasicLibraryService;

public class FibService implements BasicLibraryService {
    /**
     * Set by basicLoad; mask reads it through the enclosing instance to build its result, so it
     * must be loaded first.
     */
    Ruby runtime;

    public boolean basicLoad(Ruby runtime) throws IOException {
        this.runtime = runtime;

        RubyModule sequence = runtime.defineModule("Sequence");
        RubyClass sequenceMask = sequence.defineClassUnder("SequenceMask", runtime.getObject(), new ObjectAllocator() {
            public IRubyObject allocate(Ruby ruby, RubyClass rubyClass) {
                return new Sequence(ruby, rubyClass);
            }
        });
        sequenceMask.defineAnnotatedMethods(Sequence.class);

        return false;
    }


    public class Sequence extends RubyObject {
        public Sequence(Ruby runtime, RubyClass klass) {
            super(runtime, klass);
        }

        @JRubyMethod
        public IRubyObject mask(ThreadContext context, IRubyObject source, IRubyObject masks) {
            int size = ((RubyArray) source).getLength();
            RubyArray resultArray = RubyArray.newArray(FibService.this.runtime, size);

            long[] masksArray = {(Long) ((RubyArray) masks).get(0),
                                 (Long) ((RubyArray) masks).get(1),
                                 (Long) ((RubyArray) masks).get(2),
                                 (Long) ((RubyArray) masks).get(3)};

            for (int i = 0; i < size; i++) {
                // Masks repeat every four elements: index 5 takes 5 % 4 = 1, the second mask.
                resultArray.set(i, (Long) ((RubyArray)source).get(i) ^ masksArray[i % 4]);
            }

            return resultArray;
        }
    }
}
