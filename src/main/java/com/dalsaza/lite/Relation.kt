/*
 * Pairs each relationship number the API uses with the string resource of its title. The ids run 0
 * to 8 in declaration order, so each entry's ordinal equals its id.
 */
package com.dalsaza.lite

/**
 * A relationship status, as the API numbers it (0: any, no filter).
 */
enum class Relation(val id: Int, val titleRes: Int) {
    ANY(0, R.string.search_relation_any),
    SINGLE(1, R.string.search_relation_single),
    IN_RELATIONSHIP(2, R.string.search_relation_in_relationship),
    ENGAGED(3, R.string.search_relation_engaged),
    MARRIED(4, R.string.search_relation_married),
    COMPLICATED(5, R.string.search_relation_complicated),
    SEARCHING(6, R.string.search_relation_searching),
    IN_LOVE(7, R.string.search_relation_in_love),
    CIVIL_UNION(8, R.string.search_relation_civil_union)
}
