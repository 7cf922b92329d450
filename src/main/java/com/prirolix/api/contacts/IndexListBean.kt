/*
 * Files list entries under initial letters, transliterating Chinese to Latin first so that all
 * keys compare as ASCII letters.
 */
package com.prirolix.api.contacts

import android.icu.text.Transliterator

/** One section of a letter-indexed list: the entries under [letter]; null for the fixed top entries. */
data class IndexListBean(val letter: Char?, val items: List<IndexBean>)

/**
 * Built on first use and shared by both functions below.
 */
private val toLatin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

/** The letter an entry is filed under: the first letter of its key (of its pinyin for Chinese), or '#'. */
fun indexLetter(key: String): Char {
    // Only the first character counts: " bob" gives 'B', "7up" gives '#', and a blank key returns
    // '#' here.
    val first = key.trim().take(1).ifEmpty { return '#' }
    val c = toLatin.transliterate(first).firstOrNull()?.uppercaseChar() ?: '#'
    return if (c in 'A'..'Z') c else '#'
}

/**
 * Files the beans by letter: the top entries first in their order, then A to Z and '#' last, each
 * section sorted by key. Returns the sections by letter and the list to show.
 */
fun groupAndSortBeans(beans: Set<IndexBean>): Pair<Map<Char, List<IndexBean>>, List<IndexListBean>> {
    // The returned map holds only non-top entries; top entries appear only in the null section.
    val (top, rest) = beans.partition { it.isTop }
    val byLetter = rest.groupBy { indexLetter(it.indexKey) }
        .mapValues { (_, list) -> list.sortedBy { toLatin.transliterate(it.indexKey).lowercase() } }
        .toSortedMap(compareBy<Char> { it == '#' }.thenBy { it })
    val sections = buildList {
        // When there are no top entries, the list has no null section.
        if (top.isNotEmpty()) add(IndexListBean(null, top.sortedBy { it.pos }))
        byLetter.forEach { (letter, list) -> add(IndexListBean(letter, list)) }
    }
    return byLetter to sections
}
