/*
 * A one-element stack of strings holding the given attraction's closure reason, pushed at
 * construction; it also keeps the adapter and attraction it was built from.
 */
package com.jallazo.gardalandexpress.adapters;

import com.jallazo.gardalandexpress.models.Attraction;

import java.util.Stack;

class AttractionAdapter$1 extends Stack<String> {
    final AttractionAdapter this$0;
    final Attraction val$attraction;

    public AttractionAdapter$1(final AttractionAdapter as, final Attraction attraction) {
        super();
        this.this$0 = as;
        this.val$attraction = attraction;
        this.add(this.val$attraction.getClosureReason());
    }
}
