/*
 * Bundles one calculation's outcome: the originating request, daily energy, system voltage, charge
 * target, energy mode, module stages, banks, candidates, winners and rejections.
 */
package com.example.mysun.spec

data class McResult(
    val request: McRequest = McRequest(),
    val dailyEnergyWh: Double = 0.0,
    val systemVoltage: Int = 0,
    val chargeTarget: Double = 0.0,
    val energyMode: LoadEnergyCoverageControl = LoadEnergyCoverageControl.Range,
    val modules: List<McModuleStage> = emptyList(),
    val banks: List<McBank> = emptyList(),
    val candidates: List<McCandidate> = emptyList(),
    val winners: List<McCandidate> = emptyList(),
    val rejections: List<McRejection> = emptyList()
) {
    /**
     * Depends on candidates alone, so winners and rejections are not consulted.
     */
    val hasSolution: Boolean
        get() = candidates.isNotEmpty()
}
