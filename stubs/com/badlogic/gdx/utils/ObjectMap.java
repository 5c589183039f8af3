// Stand-in for libGDX 0.9's ObjectMap: only the members this project calls. Iterates in insertion order.
package com.badlogic.gdx.utils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ObjectMap<K, V> implements Serializable {
	private static final long serialVersionUID = 1L;
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();
	public int size;

	/**
	 * This stub accepts a null key as LinkedHashMap does, whereas libGDX's ObjectMap rejects a
	 * null key with an exception.
	 */
	public V put(K key, V value) {
		V old = map.put(key, value);
		size = map.size();
		return old;
	}

	public V get(K key) {
		return map.get(key);
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public void clear() {
		map.clear();
		size = 0;
	}

	public Keys<K> keys() {
		return new Keys<K>(map.keySet().iterator());
	}

	public Values<V> values() {
		return new Values<V>(map.values().iterator());
	}

	/** Both an iterator and an iterable over it (iterator() returns this). */
	static class Walk<T> implements Iterator<T> {
		private final Iterator<T> it;

		Walk(Iterator<T> it) {
			this.it = it;
		}

		public boolean hasNext() {
			return it.hasNext();
		}

		public T next() {
			return it.next();
		}
	}

	public static class Keys<K> extends Walk<K> implements Iterable<K> {
		Keys(Iterator<K> it) {
			super(it);
		}

		public Keys<K> iterator() {
			return this;
		}
	}

	public static class Values<V> extends Walk<V> implements Iterable<V> {
		Values(Iterator<V> it) {
			super(it);
		}

		public Values<V> iterator() {
			return this;
		}
	}
}
