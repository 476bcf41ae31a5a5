/*
 * Offers null-safe equality and a builder for toString text of the form Name{a=1, b=2}.
 * ToStringHelper keeps name/value pairs in a singly linked list behind a dummy head node. It
 * appends each pair at tail, so output keeps call order, and it renders the pairs only when
 * toString is called.
 */
package unnamed;

import java.util.Arrays;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

public final class Objects {

	@CheckReturnValue
	public static boolean equal(@Nullable Object a, @Nullable Object b) {
		// Two nulls give true through ==. A null first argument with a non-null second gives false
		// without calling equals.
		return a == b || (a != null && a.equals(b));
	}

	public static ToStringHelper toStringHelper(Object self) {
		return new ToStringHelper(self.getClass().getSimpleName());
	}

	public static final class ToStringHelper {
		public final String className;
		public final ValueHolder head = new ValueHolder();
		/**
		 * When set, toString skips entries whose value is null; it is read once per toString call.
		 */
		public boolean omitNullValues = false;
		public ValueHolder tail = head;

		public ToStringHelper(String className) {
			this.className = Preconditions.checkNotNull(className);
		}

		public ToStringHelper add(String name, @Nullable Object value) {
			return addHolder(name, value);
		}

		public ToStringHelper addBoolean(String name, boolean value) {
			// Stores the text form of the value, so it is never null and never omitted.
			return addHolder(name, String.valueOf(value));
		}

		public ToStringHelper addInt(String name, int value) {
			return addHolder(name, String.valueOf(value));
		}

		/**
		 * Links a new empty holder after tail and advances tail. A holder made only through this
		 * overload has no name and prints as its bare value.
		 */
		public final ValueHolder addHolder() {
			ValueHolder valueHolder = new ValueHolder();
			tail.next = valueHolder;
			tail = valueHolder;
			return valueHolder;
		}

		public final ToStringHelper addHolder(String name, @Nullable Object value) {
			ValueHolder valueHolder = addHolder();
			valueHolder.value = value;
			valueHolder.name = Preconditions.checkNotNull(name);
			return this;
		}

		@Override
		public String toString() {
			boolean omitNullValuesSnapshot = omitNullValues;
			String nextSeparator = "";
			StringBuilder builder = new StringBuilder(32).append(className).append('{');
			for (ValueHolder valueHolder = head.next; valueHolder != null;
			     valueHolder = valueHolder.next) {
				Object value = valueHolder.value;
				// The separator goes only before an included entry, so with omission on, entries
				// a=null then b=1 print as Name{b=1} with no leading comma.
				if (!omitNullValuesSnapshot || value != null) {
					builder.append(nextSeparator);
					nextSeparator = ", ";
					if (valueHolder.name != null) {
						builder.append(valueHolder.name).append('=');
					}
					if (value != null && value.getClass().isArray()) {
						// Wrapping the array in a one-element Object[] lets deepToString handle
						// primitive and nested arrays alike. An int array {1, 2} gives [[1, 2]],
						// and the outer brackets are then cut off to leave [1, 2].
						Object[] objectArray = {value};
						String arrayString = Arrays.deepToString(objectArray);
						builder.append(arrayString, 1, arrayString.length() - 1);
					} else {
						builder.append(value);
					}
				}
			}
			return builder.append('}').toString();
		}

		public static final class ValueHolder {
			@Nullable
			public String name;
			@Nullable
			public Object value;
			@Nullable
			public ValueHolder next;
		}
	}
}
