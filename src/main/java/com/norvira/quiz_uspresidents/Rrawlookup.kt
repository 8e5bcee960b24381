/*
 * Turns a resource name given as a string into the matching Android resource ID, so other code can
 * pick a bundled file by a name it builds or reads at run time. Nearly all names resolve to
 * entries in the raw resource type, grouped by suffix into numbered portrait, iportrait and
 * sequence files, year-numbered election files, level and ilevel files, and an attribution file.
 * The single name icon resolves to the drawable resource type instead. Any name not listed yields
 * 0, so callers can test the result before opening a resource. No state is kept between calls, and
 * calls can come in any order.
 */
package com.norvira.quiz_uspresidents

/**
 * Gets its result by comparing n, in full, against a fixed set of string literals and taking the
 * constant named in the branch that matches. The R constants are generated at build time, so every
 * name referenced here must exist as a resource file or the project will not compile. Adding a new
 * raw file therefore takes both the file and a new branch here. Renaming a file means changing its
 * R constant and its quoted name together, or the old string will no longer compile.
 */
fun rrawlookup(n: String): Int
{
    // Starts at 0 so that any name matching no branch returns 0, since the when below has no else
    // branch. Android treats 0 as a null resource ID, so callers can use it to mean "not found".
    // For example, "president_usa_47_portrait" has no branch, so resource stays 0 and the function
    // returns 0. The same happens for the empty string, which matches no branch.
    var resource = 0
    // A when on a String compares with equals, so matching is exact and case-sensitive, and no
    // trimming or prefix handling is done. "President_usa_1_portrait" with a capital P, or
    // "president_usa_1_portrait " with a trailing space, therefore returns 0, while
    // "president_usa_1_portrait" returns R.raw.president_usa_1_portrait. Branches are in no sorted
    // order, so search by the full quoted name when adding or checking one. The branch for icon
    // gives an ID from the drawable type, not raw, so code that receives it must use it as a
    // drawable resource.
    when (n)
    {
        "president_usa_34_portrait" -> resource=R.raw.president_usa_34_portrait
        "president_usa_31_iportrait" -> resource=R.raw.president_usa_31_iportrait
        "president_usa_37_sequence" -> resource=R.raw.president_usa_37_sequence
        "president_usa_1984_election" -> resource=R.raw.president_usa_1984_election
        "president_usa_1936_election" -> resource=R.raw.president_usa_1936_election
        "president_usa_18_iportrait" -> resource=R.raw.president_usa_18_iportrait
        "president_usa_2004_election" -> resource=R.raw.president_usa_2004_election
        "president_usa_10_portrait" -> resource=R.raw.president_usa_10_portrait
        "president_usa_13_sequence" -> resource=R.raw.president_usa_13_sequence
        "president_usa_1960_election" -> resource=R.raw.president_usa_1960_election
        "president_usa_1912_election" -> resource=R.raw.president_usa_1912_election
        "president_usa_41_iportrait" -> resource=R.raw.president_usa_41_iportrait
        "president_usa_3_portrait" -> resource=R.raw.president_usa_3_portrait
        "president_usa_6_sequence" -> resource=R.raw.president_usa_6_sequence
        "president_usa_28_iportrait" -> resource=R.raw.president_usa_28_iportrait
        "president_usa_33_portrait" -> resource=R.raw.president_usa_33_portrait
        "president_usa_36_sequence" -> resource=R.raw.president_usa_36_sequence
        "president_usa_12_sequence" -> resource=R.raw.president_usa_12_sequence
        "president_usa_38_iportrait" -> resource=R.raw.president_usa_38_iportrait
        "president_usa_2_portrait" -> resource=R.raw.president_usa_2_portrait
        "president_usa_5_sequence" -> resource=R.raw.president_usa_5_sequence
        "president_usa_32_portrait" -> resource=R.raw.president_usa_32_portrait
        "president_usa_35_sequence" -> resource=R.raw.president_usa_35_sequence
        "president_usa_13_iportrait" -> resource=R.raw.president_usa_13_iportrait
        "president_usa_11_sequence" -> resource=R.raw.president_usa_11_sequence
        "president_usa_1_portrait" -> resource=R.raw.president_usa_1_portrait
        "president_usa_4_sequence" -> resource=R.raw.president_usa_4_sequence
        "president_usa_23_iportrait" -> resource=R.raw.president_usa_23_iportrait
        "president_usa_31_portrait" -> resource=R.raw.president_usa_31_portrait
        "president_usa_1856_election" -> resource=R.raw.president_usa_1856_election
        "president_usa_1808_election" -> resource=R.raw.president_usa_1808_election
        "president_usa_34_sequence" -> resource=R.raw.president_usa_34_sequence
        "president_usa_7_iportrait" -> resource=R.raw.president_usa_7_iportrait
        "president_usa_1880_election" -> resource=R.raw.president_usa_1880_election
        "president_usa_1832_election" -> resource=R.raw.president_usa_1832_election
        "president_usa_10_sequence" -> resource=R.raw.president_usa_10_sequence
        "president_usa_33_iportrait" -> resource=R.raw.president_usa_33_iportrait
        "president_usa_1956_election" -> resource=R.raw.president_usa_1956_election
        "president_usa_1908_election" -> resource=R.raw.president_usa_1908_election
        "president_usa_3_sequence" -> resource=R.raw.president_usa_3_sequence
        "president_usa_30_portrait" -> resource=R.raw.president_usa_30_portrait
        "president_usa_29_portrait" -> resource=R.raw.president_usa_29_portrait
        "president_usa_33_sequence" -> resource=R.raw.president_usa_33_sequence
        "president_usa_1980_election" -> resource=R.raw.president_usa_1980_election
        "president_usa_1932_election" -> resource=R.raw.president_usa_1932_election
        "president_usa_43_iportrait" -> resource=R.raw.president_usa_43_iportrait
        "president_usa_2000_election" -> resource=R.raw.president_usa_2000_election
        "president_usa_2_sequence" -> resource=R.raw.president_usa_2_sequence
        "president_usa_28_portrait" -> resource=R.raw.president_usa_28_portrait
        "president_usa_32_sequence" -> resource=R.raw.president_usa_32_sequence
        "president_usa_2_iportrait" -> resource=R.raw.president_usa_2_iportrait
        "president_usa_15_iportrait" -> resource=R.raw.president_usa_15_iportrait
        "president_usa_1_sequence" -> resource=R.raw.president_usa_1_sequence
        "president_usa_27_portrait" -> resource=R.raw.president_usa_27_portrait
        "president_usa_31_sequence" -> resource=R.raw.president_usa_31_sequence
        "president_usa_25_iportrait" -> resource=R.raw.president_usa_25_iportrait
        "president_usa_1876_election" -> resource=R.raw.president_usa_1876_election
        "president_usa_1828_election" -> resource=R.raw.president_usa_1828_election
        "president_usa_9_iportrait" -> resource=R.raw.president_usa_9_iportrait
        "president_usa_1852_election" -> resource=R.raw.president_usa_1852_election
        "president_usa_1804_election" -> resource=R.raw.president_usa_1804_election
        "president_usa_26_portrait" -> resource=R.raw.president_usa_26_portrait
        "president_usa_30_sequence" -> resource=R.raw.president_usa_30_sequence
        "president_usa_35_iportrait" -> resource=R.raw.president_usa_35_iportrait
        "president_usa_29_sequence" -> resource=R.raw.president_usa_29_sequence
        "president_usa_1976_election" -> resource=R.raw.president_usa_1976_election
        "president_usa_1928_election" -> resource=R.raw.president_usa_1928_election
        "president_usa_1952_election" -> resource=R.raw.president_usa_1952_election
        "president_usa_1904_election" -> resource=R.raw.president_usa_1904_election
        "president_usa_45_iportrait" -> resource=R.raw.president_usa_45_iportrait
        "president_usa_10_iportrait" -> resource=R.raw.president_usa_10_iportrait
        "president_usa_2020_election" -> resource=R.raw.president_usa_2020_election
        "president_usa_25_portrait" -> resource=R.raw.president_usa_25_portrait
        "president_usa_28_sequence" -> resource=R.raw.president_usa_28_sequence
        "president_usa_20_iportrait" -> resource=R.raw.president_usa_20_iportrait
        "president_usa_4_iportrait" -> resource=R.raw.president_usa_4_iportrait
        "president_usa_30_iportrait" -> resource=R.raw.president_usa_30_iportrait
        "president_usa_27_sequence" -> resource=R.raw.president_usa_27_sequence
        "president_sequence_ilevel" -> resource=R.raw.president_sequence_ilevel
        "attribution" -> resource=R.raw.attribution
        "president_parties_ilevel" -> resource=R.raw.president_parties_ilevel
        "president_usa_17_iportrait" -> resource=R.raw.president_usa_17_iportrait
        "president_usa_1796_election" -> resource=R.raw.president_usa_1796_election
        "president_usa_40_iportrait" -> resource=R.raw.president_usa_40_iportrait
        "president_usa_27_iportrait" -> resource=R.raw.president_usa_27_iportrait
        "president_usa_23_portrait" -> resource=R.raw.president_usa_23_portrait
        "president_usa_1896_election" -> resource=R.raw.president_usa_1896_election
        "president_usa_1848_election" -> resource=R.raw.president_usa_1848_election
        "president_usa_26_sequence" -> resource=R.raw.president_usa_26_sequence
        "president_usa_1872_election" -> resource=R.raw.president_usa_1872_election
        "president_usa_1824_election" -> resource=R.raw.president_usa_1824_election
        "president_usa_46_portrait" -> resource=R.raw.president_usa_46_portrait
        "president_usa_37_iportrait" -> resource=R.raw.president_usa_37_iportrait
        "president_usa_1996_election" -> resource=R.raw.president_usa_1996_election
        "president_usa_1948_election" -> resource=R.raw.president_usa_1948_election
        "icon" -> resource=R.drawable.icon
        "president_usa_2016_election" -> resource=R.raw.president_usa_2016_election
        "president_usa_1800_election" -> resource=R.raw.president_usa_1800_election
        "president_usa_22_portrait" -> resource=R.raw.president_usa_22_portrait
        "president_usa_25_sequence" -> resource=R.raw.president_usa_25_sequence
        "president_usa_1972_election" -> resource=R.raw.president_usa_1972_election
        "president_usa_1924_election" -> resource=R.raw.president_usa_1924_election
        "president_election_ilevel" -> resource=R.raw.president_election_ilevel
        "president_usa_12_iportrait" -> resource=R.raw.president_usa_12_iportrait
        "president_usa_45_portrait" -> resource=R.raw.president_usa_45_portrait
        "president_usa_1900_election" -> resource=R.raw.president_usa_1900_election
        "president_usa_22_iportrait" -> resource=R.raw.president_usa_22_iportrait
        "president_usa_21_portrait" -> resource=R.raw.president_usa_21_portrait
        "president_usa_24_sequence" -> resource=R.raw.president_usa_24_sequence
        "president_usa_6_iportrait" -> resource=R.raw.president_usa_6_iportrait
        "president_usa_44_portrait" -> resource=R.raw.president_usa_44_portrait
        "president_usa_32_iportrait" -> resource=R.raw.president_usa_32_iportrait
        "president_usa_19_iportrait" -> resource=R.raw.president_usa_19_iportrait
        "president_usa_20_portrait" -> resource=R.raw.president_usa_20_portrait
        "president_usa_19_portrait" -> resource=R.raw.president_usa_19_portrait
        "president_usa_23_sequence" -> resource=R.raw.president_usa_23_sequence
        "president_usa_42_iportrait" -> resource=R.raw.president_usa_42_iportrait
        "president_usa_1792_election" -> resource=R.raw.president_usa_1792_election
        "president_usa_29_iportrait" -> resource=R.raw.president_usa_29_iportrait
        "president_usa_43_portrait" -> resource=R.raw.president_usa_43_portrait
        "president_usa_1868_election" -> resource=R.raw.president_usa_1868_election
        "president_usa_46_sequence" -> resource=R.raw.president_usa_46_sequence
        "president_usa_1892_election" -> resource=R.raw.president_usa_1892_election
        "president_usa_1844_election" -> resource=R.raw.president_usa_1844_election
        "president_usa_18_portrait" -> resource=R.raw.president_usa_18_portrait
        "president_usa_22_sequence" -> resource=R.raw.president_usa_22_sequence
        "president_usa_39_iportrait" -> resource=R.raw.president_usa_39_iportrait
        "president_usa_1_iportrait" -> resource=R.raw.president_usa_1_iportrait
        "president_usa_1968_election" -> resource=R.raw.president_usa_1968_election
        "president_usa_1820_election" -> resource=R.raw.president_usa_1820_election
        "president_usa_42_portrait" -> resource=R.raw.president_usa_42_portrait
        "president_usa_45_sequence" -> resource=R.raw.president_usa_45_sequence
        "president_usa_1992_election" -> resource=R.raw.president_usa_1992_election
        "president_usa_1944_election" -> resource=R.raw.president_usa_1944_election
        "president_usa_14_iportrait" -> resource=R.raw.president_usa_14_iportrait
        "president_usa_2012_election" -> resource=R.raw.president_usa_2012_election
        "president_usa_17_portrait" -> resource=R.raw.president_usa_17_portrait
        "president_usa_21_sequence" -> resource=R.raw.president_usa_21_sequence
        "president_usa_1920_election" -> resource=R.raw.president_usa_1920_election
        "president_usa_41_portrait" -> resource=R.raw.president_usa_41_portrait
        "president_usa_44_sequence" -> resource=R.raw.president_usa_44_sequence
        "president_usa_8_iportrait" -> resource=R.raw.president_usa_8_iportrait
        "president_usa_16_portrait" -> resource=R.raw.president_usa_16_portrait
        "president_usa_20_sequence" -> resource=R.raw.president_usa_20_sequence
        "president_usa_34_iportrait" -> resource=R.raw.president_usa_34_iportrait
        "president_usa_19_sequence" -> resource=R.raw.president_usa_19_sequence
        "president_usa_9_portrait" -> resource=R.raw.president_usa_9_portrait
        "president_usa_40_portrait" -> resource=R.raw.president_usa_40_portrait
        "president_usa_1788_election" -> resource=R.raw.president_usa_1788_election
        "president_usa_39_portrait" -> resource=R.raw.president_usa_39_portrait
        "president_usa_43_sequence" -> resource=R.raw.president_usa_43_sequence
        "president_usa_44_iportrait" -> resource=R.raw.president_usa_44_iportrait
        "president_parties_level" -> resource=R.raw.president_parties_level
        "president_usa_15_portrait" -> resource=R.raw.president_usa_15_portrait
        "president_usa_1888_election" -> resource=R.raw.president_usa_1888_election
        "president_usa_18_sequence" -> resource=R.raw.president_usa_18_sequence
        "president_usa_8_portrait" -> resource=R.raw.president_usa_8_portrait
        "president_usa_1864_election" -> resource=R.raw.president_usa_1864_election
        "president_usa_1816_election" -> resource=R.raw.president_usa_1816_election
        "president_usa_38_portrait" -> resource=R.raw.president_usa_38_portrait
        "president_usa_42_sequence" -> resource=R.raw.president_usa_42_sequence
        "president_usa_3_iportrait" -> resource=R.raw.president_usa_3_iportrait
        "president_usa_1988_election" -> resource=R.raw.president_usa_1988_election
        "president_usa_2008_election" -> resource=R.raw.president_usa_2008_election
        "president_usa_1840_election" -> resource=R.raw.president_usa_1840_election
        "president_usa_14_portrait" -> resource=R.raw.president_usa_14_portrait
        "president_usa_17_sequence" -> resource=R.raw.president_usa_17_sequence
        "president_usa_1964_election" -> resource=R.raw.president_usa_1964_election
        "president_usa_1916_election" -> resource=R.raw.president_usa_1916_election
        "president_usa_16_iportrait" -> resource=R.raw.president_usa_16_iportrait
        "president_usa_7_portrait" -> resource=R.raw.president_usa_7_portrait
        "president_usa_37_portrait" -> resource=R.raw.president_usa_37_portrait
        "president_usa_41_sequence" -> resource=R.raw.president_usa_41_sequence
        "president_usa_1940_election" -> resource=R.raw.president_usa_1940_election
        "president_usa_26_iportrait" -> resource=R.raw.president_usa_26_iportrait
        "president_usa_13_portrait" -> resource=R.raw.president_usa_13_portrait
        "president_usa_16_sequence" -> resource=R.raw.president_usa_16_sequence
        "president_usa_6_portrait" -> resource=R.raw.president_usa_6_portrait
        "president_usa_9_sequence" -> resource=R.raw.president_usa_9_sequence
        "president_usa_36_portrait" -> resource=R.raw.president_usa_36_portrait
        "president_usa_40_sequence" -> resource=R.raw.president_usa_40_sequence
        "president_usa_36_iportrait" -> resource=R.raw.president_usa_36_iportrait
        "president_usa_39_sequence" -> resource=R.raw.president_usa_39_sequence
        "president_election_level" -> resource=R.raw.president_election_level
        "president_usa_12_portrait" -> resource=R.raw.president_usa_12_portrait
        "president_usa_15_sequence" -> resource=R.raw.president_usa_15_sequence
        "president_usa_46_iportrait" -> resource=R.raw.president_usa_46_iportrait
        "president_usa_5_portrait" -> resource=R.raw.president_usa_5_portrait
        "president_usa_11_iportrait" -> resource=R.raw.president_usa_11_iportrait
        "president_usa_8_sequence" -> resource=R.raw.president_usa_8_sequence
        "president_usa_35_portrait" -> resource=R.raw.president_usa_35_portrait
        "president_usa_38_sequence" -> resource=R.raw.president_usa_38_sequence
        "president_usa_21_iportrait" -> resource=R.raw.president_usa_21_iportrait
        "president_usa_11_portrait" -> resource=R.raw.president_usa_11_portrait
        "president_usa_1884_election" -> resource=R.raw.president_usa_1884_election
        "president_usa_1836_election" -> resource=R.raw.president_usa_1836_election
        "president_usa_14_sequence" -> resource=R.raw.president_usa_14_sequence
        "president_usa_5_iportrait" -> resource=R.raw.president_usa_5_iportrait
        "president_usa_4_portrait" -> resource=R.raw.president_usa_4_portrait
        "president_usa_7_sequence" -> resource=R.raw.president_usa_7_sequence
        "president_usa_1860_election" -> resource=R.raw.president_usa_1860_election
        "president_usa_1812_election" -> resource=R.raw.president_usa_1812_election
    }

    // Returns either the ID chosen by the single branch whose string equals n or the initial 0
    // when none matched. The value is an ID only, so the caller still has to open or decode the
    // resource through Android's Resources API. For example,
    // rrawlookup("president_usa_1788_election") returns R.raw.president_usa_1788_election, and
    // rrawlookup("icon") returns R.drawable.icon.
    return resource
}
