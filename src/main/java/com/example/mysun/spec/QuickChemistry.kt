package com.example.mysun.spec

/** Battery chemistry of a quick battery type. */
enum class QuickChemistry { LiFePO4, LeadAcid }
