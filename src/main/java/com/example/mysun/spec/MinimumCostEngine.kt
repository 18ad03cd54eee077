/*
 * Sizes an off-grid solar system around one inverter. It picks a system voltage from the daily
 * load energy, derives each battery's series count and parallel-string range, proves each bank,
 * and then searches panel series/parallel wirings over the inverter's MPPT inputs. Every decision
 * is made in Exact arithmetic, and values become Double only when stored in the result records.
 * run validates first and builds one module stage per panel. It then loops battery → N → stage,
 * filling shared lists of banks, candidates and rejections. In AtLeastOne mode a stage leaves the
 * loop once it is served or bounded, and a cost bound can end the N loop early.
 */
package com.example.mysun.spec

import java.math.BigDecimal

/**
 * Engine de custo minimo: varre todas as baterias e chapas informadas para o inversor do pedido,
 * prova cada banco e cada arranjo em decimal exato e devolve os candidatos ordenados, as
 * rejeicoes e, quando os precos sao exigidos, os candidatos de menor custo.
 */
object MinimumCostEngine {

    /** Coeficientes padrao, usados quando a chapa nao informa o valor. */
    val DefaultBetaVmpPercent: Exact = Exact.parse("-0.50")
    /**
     * Negative coefficients lower the voltage as the cell heats; moduleStage divides them by 100
     * to get a fraction per degree.
     */
    val DefaultBetaVocPercent: Exact = Exact.parse("-0.45")
    /**
     * moduleStage subtracts 20 from this NOCT and scales the result by NoctIrradianceRatio to get
     * the cell temperature rise.
     */
    val DefaultNoctC: Exact = Exact.of(58)

    /** Margens sobre as janelas de tensao de entrada do MPPT. */
    private val MpptMinMargin = Exact.of(6, 5)   // 1,2
    /**
     * Multiplies the input's maximum MPPT voltage against cold Vmp; with a 500 V maximum and
     * vmpCold 44 V, floor(400 / 44) gives 9 panels.
     */
    private val MpptMaxMargin = Exact.of(4, 5)   // 0,8
    /**
     * evaluateArray compares 1.25 × strings × panel Isc with each input's maximum short-circuit
     * current.
     */
    private val IscFactor = Exact.of(5, 4)        // 1,25
    /**
     * Compared with the relative deviation from classifyVoltage; a 25.6 V battery deviates 1.6 /
     * 24 ≈ 6.7% from the 24 V class and passes.
     */
    private val ClassTolerance = Exact.of(1, 10)  // 10%

    /** Razao de irradiancia 1000/800 W/m² da correcao NOCT. */
    private val NoctIrradianceRatio = Exact.of(1000, 800)

    /** Classes de tensao nominais de banco; empates vencem a classe menor. */
    private val VoltageClasses = intArrayOf(12, 24, 48)

    /** Sentinela para custo ausente: ordena candidatos sem preco por ultimo. */
    private val DecimalMax: BigDecimal = BigDecimal("79228162514264337593543950335")

    /** Tensao do sistema pela energia diaria da carga. */
    fun systemVoltage(dailyEnergy: Exact): Int = when {
        // Both bounds are inclusive: exactly 1000 Wh gives 12 V, anything above 1000 Wh up to 2000
        // Wh gives 24 V, and more than that gives 48 V.
        dailyEnergy <= Exact.of(1000) -> 12
        dailyEnergy <= Exact.of(2000) -> 24
        else -> 48
    }

    /** Classe nominal mais proxima e o desvio relativo; empate vence a classe menor. */
    fun classifyVoltage(nominalVoltage: Exact): Pair<Int, Exact> {
        // Starts from the first class, and a later class replaces it only on a strictly smaller
        // deviation, so a 36 V battery (12 V from both 24 and 48) stays in the 24 V class.
        var best = VoltageClasses[0]
        var bestDeviation = abs(nominalVoltage - Exact.of(best))
        for (i in 1 until VoltageClasses.size) {
            val candidate = VoltageClasses[i]
            val deviation = abs(nominalVoltage - Exact.of(candidate))
            if (deviation < bestDeviation) {
                best = candidate
                bestDeviation = deviation
            }
        }
        // The deviation is relative to the chosen class, not to the battery voltage.
        return best to (bestDeviation / Exact.of(best))
    }

    /** Caso de um banco e uma chapa; mesma varredura de [run]. */
    @Throws(SpecValidationException::class)
    fun runSingleCase(request: McRequest, language: SpecLanguage): McSingleCaseResult {
        // Requires exactly one battery and one panel; otherwise the request is rejected before any
        // sizing work.
        if (request.batteries.size != 1 || request.panels.size != 1) {
            throw SpecValidationException(SpecTexts.t("mcSingleCaseNeedsOne", language))
        }
        val result = run(request, language)
        // Re-sorts by bank size and then panel count even when run sorted by cost, so minimum is
        // the smallest working bank.
        val candidates = result.candidates.sortedWith(
            compareBy<McCandidate> { it.bank.parallelStrings }.thenBy { it.array.totalPanels },
        )
        // maximum is filled only in Range mode, where several N can yield candidates; in every
        // other mode it is null.
        return McSingleCaseResult(
            full = result,
            minimum = candidates.firstOrNull(),
            maximum = if (request.energyMode == LoadEnergyCoverageControl.Range) candidates.lastOrNull() else null,
        )
    }

    /** Avaliacao completa de todos os bancos e chapas do pedido. */
    @Throws(SpecValidationException::class)
    fun run(r: McRequest, language: SpecLanguage): McResult {
        // Throws on the first bad field, so later steps can rely on positive voltages, fractions
        // in (0, 1], known limits and a coverage ceiling in Range mode.
        validate(r, language)

        // Load power times hours; for example, 200 W × 8 h = 1600 Wh, which selects 24 V.
        val dailyEnergy = r.loadPower * r.operatingHours
        val vSys = systemVoltage(dailyEnergy)
        val vSysExact = Exact.of(vSys)
        val inverter = r.inverter
        // The voltage picked from energy must be one of the battery voltages the inverter lists;
        // no other voltage is tried.
        if (vSys !in inverter.supportedBatteryVoltages) {
            throw SpecValidationException(SpecTexts.f("mcVsysUnsupported", language, vSys))
        }
        // The steady load must fit within the inverter's continuous rating; equality passes.
        if (r.loadPower > inverter.continuousPower) {
            throw SpecValidationException(
                SpecTexts.f("mcInverterContinuousTooLow", language, show(r.loadPower), show(inverter.continuousPower)),
            )
        }
        // The surge demand is checked against the inverter peak rating in the same way.
        if (r.surgePower > inverter.peakPower) {
            throw SpecValidationException(
                SpecTexts.f("mcInverterPeakTooLow", language, show(r.surgePower), show(inverter.peakPower)),
            )
        }

        // Used as the minimum array-to-bank charge coverage when searching wirings.
        val chargeTarget = r.chargeTarget
        // In AtLeastOne mode each panel needs only one working bank, which allows the stage
        // pruning and the cost bound below.
        val fixedEnergy = r.energyMode == LoadEnergyCoverageControl.AtLeastOne
        // Shared by every battery, N and stage; rejections keep the reason for each discarded
        // combination.
        val rejections = ArrayList<McRejection>()
        // Candidates from earlier batteries feed the cost bound for later ones, so battery order
        // affects how much is pruned.
        val candidates = ArrayList<McCandidate>()
        // Holds every evaluated bank, including the ones that failed their checks.
        val banks = ArrayList<McBank>()
        // Chapa com S_min > S_max e registrada e fica fora da varredura.
        val stages = ArrayList<McModuleStage>().also { list ->
            r.panels.forEach { panel ->
                val stage = moduleStage(panel, r)
                // Every stage is kept in the result, including rejected ones, so the report can
                // show their thermal data.
                list.add(stage)
                if (!stage.admitted) {
                    rejections.add(
                        McRejection(
                            panelName = panel.name,
                            key = "mcRejectSeriesEmpty",
                            detail = "S_min ${stage.seriesMin} > S_max ${stage.seriesMax}",
                        ),
                    )
                }
            }
        }
        // Only stages with a non-empty series range take part in the battery sweep.
        val admittedStages = stages.filter { it.admitted }

        // Varredura bateria -> chapa, na ordem informada.
        for (battery in r.batteries) {
            // Maps the battery's nominal voltage to the nearest 12/24/48 V class.
            val (nominal, deviation) = classifyVoltage(battery.nominalVoltage)
            if (deviation > ClassTolerance) {
                rejections.add(
                    McRejection(
                        batteryName = battery.name,
                        key = "mcRejectVoltageClass",
                        detail = "${show(battery.nominalVoltage)} V / ${nominal} V: ${show(deviation * 100)}% > 10%",
                    ),
                )
                // A battery outside its class tolerance is dropped for every N and every panel.
                continue
            }
            // Series count is the system voltage over the class; for example, 24 V / 12 V = 2,
            // while 12 V / 24 V = 1/2 is rejected.
            val serieExact = vSysExact / Exact.of(nominal)
            if (!serieExact.isInteger || serieExact < Exact.ONE) {
                rejections.add(
                    McRejection(
                        batteryName = battery.name,
                        key = "mcRejectSeriesNotInteger",
                        detail = "$vSys V / $nominal V",
                    ),
                )
                continue
            }
            // The value is already known to be an integer, so flooring it only changes the type.
            val serie = serieExact.floor().toInt()
            // A null value means no limit is applied; validate already rejected unknown limits.
            val maxSerie = battery.maxSeries.value
            if (maxSerie != null && Exact.of(serie) > maxSerie) {
                rejections.add(
                    McRejection(
                        batteryName = battery.name,
                        key = "mcRejectMaxSeries",
                        detail = "$serie > ${show(maxSerie)}",
                    ),
                )
                continue
            }
            // Series charge voltage must not exceed the inverter's maximum battery voltage.
            val serieChargeVoltage = Exact.of(serie) * battery.maxChargeVoltage
            if (serieChargeVoltage > inverter.maxBatteryVoltage) {
                rejections.add(
                    McRejection(
                        batteryName = battery.name,
                        key = "mcRejectChargeVoltage",
                        detail = "$serie x ${show(battery.maxChargeVoltage)} V > ${show(inverter.maxBatteryVoltage)} V",
                    ),
                )
                continue
            }
            // Usable energy per string after depth of discharge and inverter efficiency; for
            // example, 2 × 12 V × 100 Ah × 0.8 × 0.9 = 1728 Wh. The conservative option uses the
            // class voltage instead of the battery's own nominal voltage.
            val stringEnergy = Exact.of(serie) * (
                if (r.voltageOption == EnergyVoltageOption.ConservativeClassVoltage) {
                    Exact.of(nominal)
                } else {
                    battery.nominalVoltage
                }
                ) * battery.capacityAh * battery.depthOfDischarge * inverter.efficiency
            // Recharge energy uses the real nominal voltage and leaves out inverter efficiency,
            // since it is what the array must put back.
            val stringRechargeWh = Exact.of(serie) * battery.nominalVoltage * battery.capacityAh * battery.depthOfDischarge
            val snChargeVoltage = Exact.of(serie) * battery.maxChargeVoltage // Sn * Vcmax
            // Smallest N whose end-of-life energy covers the day; for example, 1600 / (0.8 × 1728)
            // ≈ 1.16, which rounds up to 2.
            val nMin = maxOf(1, (dailyEnergy / (r.capacityRetention * stringEnergy)).ceilingInt())
            // n_stop: maior N cuja recarga ainda cabe na corrente de carga do inversor.
            val nStopCharge = (
                (inverter.maxChargeCurrent * snChargeVoltage * r.chargingWindowHours) / stringRechargeWh
                ).floorInt()
            // AtLeastOne caps N by what the charger can refill in the window, and by the battery's
            // parallel limit when one exists.
            val nMax = if (fixedEnergy) {
                // Limite pelo carregador e, se houver, pelo paralelo maximo da bateria.
                val maxParallel = battery.maxParallel.value
                if (maxParallel != null) minOf(nStopCharge, maxParallel.floorInt()) else nStopCharge
            } else {
                // Range mode caps N by the coverage ceiling; for example, 1600 × 2 / 1728 ≈ 1.85
                // floors to 1, which is below nMin 2 and rejects the battery.
                val byPg = (
                    (dailyEnergy * r.maxEnergyCoverage!!) / stringEnergy
                    ).floorInt()
                if (nMin > byPg) {
                    rejections.add(
                        McRejection(
                            batteryName = battery.name,
                            key = "mcRejectNoBankInRange",
                            detail = "n_min $nMin > n_max $byPg",
                        ),
                    )
                    continue
                }
                byPg
            }
            // Chapas ainda viaveis neste banco; crescer N so tem sentido enquanto alguma resta.
            var remaining = admittedStages.toMutableList()
            var anyAttempt = false
            // When nMin exceeds nMax the range is empty, and no bank is evaluated for this
            // battery.
            for (n in nMin..nMax) {
                if (fixedEnergy && remaining.isEmpty()) {
                    break
                }
                // Corte de custo: o custo do banco cresce com N; se ja supera o melhor custo
                // encontrado, nenhum N maior pode vencer.
                val cost = battery.unitPrice
                // The cheapest total found so far across all batteries already processed; it is
                // null when no priced candidate exists.
                val bestSoFar = bestCost(candidates)
                if (fixedEnergy && r.requirePrices && cost != null && cost.signum() > 0 && bestSoFar != null) {
                    // Battery cost alone is a lower bound on any total for this N, because
                    // validate requires positive panel prices and a non-negative installation
                    // cost. The comparison is strict, so equal costs are still evaluated.
                    val bankCost = BigDecimal.valueOf(serie.toLong() * n) * cost
                    if (bankCost > bestSoFar) {
                        for (stage in remaining) {
                            rejections.add(
                                McRejection(
                                    batteryName = battery.name,
                                    parallelStrings = n,
                                    panelName = stage.panel.name,
                                    key = "mcStopCostBound",
                                    detail = "${n * serie} x ${cost.toPlainString()} > ${bestSoFar.toPlainString()}",
                                ),
                            )
                        }
                        // Clearing the list keeps these stages out of the charger/parallel stop
                        // report after the loop.
                        remaining.clear()
                        break
                    }
                }
                // Records that at least one N reached evaluation.
                anyAttempt = true
                val bank = evaluateBank(
                    r, battery, nominal, deviation, serie, n,
                    stringEnergy, stringRechargeWh, snChargeVoltage, dailyEnergy,
                )
                // Failed banks are still added to the result for display.
                banks.add(bank)
                if (!bank.passed) {
                    rejections.add(
                        McRejection(
                            batteryName = battery.name,
                            parallelStrings = n,
                            key = "mcRejectBankChecks",
                            detail = failedChecksText(bank.checks, language),
                        ),
                    )
                    // A failed bank skips every panel for this N, but a larger N may still pass.
                    continue
                }
                val bankRecharge = Exact.of(n) * stringRechargeWh
                // Iterates over a snapshot, because removeSame changes remaining inside the loop.
                for (stage in remaining.toList()) {
                    // bestArray fills this buffer with the failed wirings used as the rejection
                    // detail.
                    val reason = StringBuilder()
                    val array = bestArray(stage, bankRecharge, r, chargeTarget, language, reason)
                    if (array != null) {
                        candidates.add(makeCandidate(r, bank, stage, array, serie, n))
                        if (fixedEnergy) {
                            // In AtLeastOne mode the stage is served and is not tried again with
                            // larger banks.
                            removeSame(remaining, stage)
                        }
                    } else {
                        rejections.add(
                            McRejection(
                                batteryName = battery.name,
                                parallelStrings = n,
                                panelName = stage.panel.name,
                                key = "mcRejectNoWiring",
                                detail = reason.toString(),
                            ),
                        )
                        // A recarga cresce com N: se a area ou a potencia PV ja estouram com o
                        // minimo de paineis, nenhum N maior serve para esta chapa.
                        if (fixedEnergy) {
                            // Checks whether even the bare panel count needed for energy breaks
                            // the area or PV power limit.
                            val stop = energyOnlyBoundExceeded(stage, bankRecharge, r, chargeTarget)
                            if (stop != null) {
                                rejections.add(
                                    McRejection(
                                        batteryName = battery.name,
                                        parallelStrings = n,
                                        panelName = stage.panel.name,
                                        key = stop.first,
                                        detail = stop.second,
                                    ),
                                )
                                // The stage is dropped for all larger N of this battery.
                                removeSame(remaining, stage)
                            }
                        }
                    }
                }
            }
            // Sobreviventes cortados pelo N de parada: nenhum N do intervalo os admitiu.
            if (fixedEnergy) {
                // Stages that were still unserved when the N range ended were limited by the
                // charger or parallel bound.
                for (stage in remaining) {
                    rejections.add(
                        McRejection(
                            batteryName = battery.name,
                            panelName = stage.panel.name,
                            key = "mcStopChargerOrParallel",
                            detail = "n_stop $nStopCharge; n = $nMin..$nMax",
                        ),
                    )
                }
                // Reported only when the range itself was empty, so the battery still appears in
                // the rejections.
                if (!anyAttempt && nMin > nMax) {
                    rejections.add(
                        McRejection(
                            batteryName = battery.name,
                            parallelStrings = nMin,
                            key = "mcStopChargerOrParallel",
                            detail = "n_min $nMin > n_stop $nMax",
                        ),
                    )
                }
            }
        }

        // Ordenacao por custo quando os precos sao exigidos; senao por paralelos e paineis.
        val (sortedCandidates, bestCandidates) = if (r.requirePrices) {
            // Cost first (missing cost last), then fewer batteries, fewer panels and fewer
            // parallel strings.
            val sorted = candidates.sortedWith(
                compareBy<McCandidate> { costKey(it) }
                    .thenBy { it.bank.totalBatteries }
                    .thenBy { it.array.totalPanels }
                    .thenBy { it.array.parallel },
            )
            // The first total after sorting is the minimum; if that candidate has no total, there
            // are no winners.
            val best = sorted.firstOrNull()?.totalCost
            // compareTo ignores scale, so totals such as 100.0 and 100.00 both count as winners.
            sorted to (if (best == null) emptyList() else sorted.filter { it.totalCost?.compareTo(best) == 0 })
        } else {
            // Without required prices, candidates are ordered by bank size and then panel count,
            // and the winners list stays empty.
            candidates.sortedWith(
                compareBy<McCandidate> { it.bank.parallelStrings }.thenBy { it.array.totalPanels },
            ) to emptyList<McCandidate>()
        }

        // Exact values become Double here only for reporting; every comparison has already been
        // made.
        return McResult(
            request = r,
            dailyEnergyWh = dailyEnergy.toDouble(),
            systemVoltage = vSys,
            chargeTarget = chargeTarget.toDouble(),
            energyMode = r.energyMode,
            modules = stages,
            banks = banks,
            candidates = sortedCandidates,
            winners = bestCandidates,
            rejections = rejections,
        )
    }

    private fun costKey(c: McCandidate): BigDecimal = c.totalCost ?: DecimalMax

    /** Remove o proprio objeto da lista (comparacao por referencia). */
    private fun removeSame(list: MutableList<McModuleStage>, item: McModuleStage) {
        // Uses identity rather than equals, so only this exact stage object is removed even if
        // another stage compares equal.
        val index = list.indexOfFirst { it === item }
        if (index >= 0) {
            list.removeAt(index)
        }
    }

    /** Coeficientes em %/°C; valores ausentes usam os padroes da engine. */
    fun moduleStage(panel: McPanel, r: McRequest): McModuleStage {
        // These flags record which values came from the engine defaults, for the report.
        val noctDefaulted = panel.noctC == null
        val betaVmpDefaulted = panel.betaVmpPercent == null
        val betaVocDefaulted = panel.betaVocPercent == null
        val betaVmp = panel.betaVmpPercent ?: DefaultBetaVmpPercent
        val betaVoc = panel.betaVocPercent ?: DefaultBetaVocPercent
        val noct = panel.noctC ?: DefaultNoctC
        val cell25 = Exact.of(25)
        val hundred = Exact.of(100)

        // Temperatura maxima da celula pela correcao NOCT.
        val tCellMax = r.maxAmbientC + (noct - Exact.of(20)) * NoctIrradianceRatio
        // Example: vmp 40 V, beta -0.50, NOCT 58, max ambient 40 °C gives tCellMax 40 + 38 x 1.25
        // = 87.5. vmpHot = 40 x (1 - 0.005 x 62.5) = 27.5 V.
        val vmpHot = panel.vmp * (Exact.ONE + (betaVmp / hundred) * (tCellMax - cell25))
        // With a negative beta and a cold ambient the voltage rises; for example, at -10 °C, 40 ×
        // (1 + 0.005 × 35) = 47 V.
        val vmpCold = panel.vmp * (Exact.ONE + (betaVmp / hundred) * (r.minAmbientC - cell25))
        // Cold Voc sets the absolute-voltage bound, as the open-circuit voltage is highest in the
        // cold.
        val vocCold = panel.voc * (Exact.ONE + (betaVoc / hundred) * (r.minAmbientC - cell25))

        // Faixa de paineis em serie pela intersecao dos limites de cada entrada; sem tensoes
        // positivas ou sem entradas a faixa fica vazia.
        var sMin = 1
        var sMax = 0
        // Menor limite absoluto de tensao entre entradas e chapa, apenas para exibicao.
        var absoluteMax: Exact? = null
        // Without positive voltages the divisions below would give meaningless series counts.
        val voltagesPositive = vmpHot.isPositive && vmpCold.isPositive && vocCold.isPositive
        if (voltagesPositive && r.inverter.inputs.isNotEmpty()) {
            // Starts at Int.MAX_VALUE so that the first input's limit becomes the maximum.
            sMax = Int.MAX_VALUE
            for (input in r.inverter.inputs) {
                // The tighter of the input's absolute limit and the panel's system voltage rating.
                val absoluteLimit = Exact.min(input.absoluteMaxVoltage, panel.maxSystemVoltage)
                // For example, a 120 V minimum, a 150 V start voltage and vmpHot 27.5 V give
                // max(1, ceil(5.24), ceil(5.45)) = 6.
                val sMinInput = maxOf(
                    1,
                    (MpptMinMargin * input.minVoltage / vmpHot).ceilingInt(),
                    (input.startVoltage / vmpHot).ceilingInt(),
                )
                // For example, a 500 V maximum with vmpCold 47 V gives 8, and 600 V / vocCold 53 V
                // gives 11, so the limit is 8.
                val sMaxDynamic = minOf(
                    (MpptMaxMargin * input.maxVoltage / vmpCold).floorInt(),
                    (absoluteLimit / vocCold).floorInt(),
                )
                // Every input gets strings of the same series length, so the range is the
                // intersection over all inputs.
                sMin = maxOf(sMin, sMinInput)
                sMax = minOf(sMax, sMaxDynamic)
                absoluteMax = absoluteMax?.let { Exact.min(it, absoluteLimit) } ?: absoluteLimit
            }
        }

        // Daily energy one panel delivers to the battery after performance, path and charging
        // factors.
        val energyPerPanel = panel.powerWp * r.peakSunHours * r.performanceFactor *
            r.pathRetention * r.chargingFactor
        return McModuleStage(
            panel = panel,
            cellTemperatureMax = tCellMax.toDouble(),
            vmpHot = vmpHot.toDouble(),
            vmpCold = vmpCold.toDouble(),
            vocCold = vocCold.toDouble(),
            betaVmpUsed = betaVmp.toDouble(),
            betaVocUsed = betaVoc.toDouble(),
            noctUsed = noct.toDouble(),
            betaVmpDefaulted = betaVmpDefaulted,
            betaVocDefaulted = betaVocDefaulted,
            noctDefaulted = noctDefaulted,
            seriesMin = sMin,
            seriesMax = sMax,
            energyPerPanelWh = energyPerPanel.toDouble(),
            absoluteVoltageUsed = absoluteMax?.toDouble() ?: Double.NaN,
            moduleMaxOperatingTemp = panel.maxOperatingTempC?.toDouble(),
        )
    }

    private fun evaluateBank(
        r: McRequest,
        battery: McBattery,
        nominal: Int,
        deviation: Exact,
        serie: Int,
        n: Int,
        stringEnergy: Exact,
        stringRechargeWh: Exact,
        snChargeVoltage: Exact,
        dailyLoadWh: Exact,
    ): McBank {
        val inverter = r.inverter
        val nExact = Exact.of(n)
        val checks = ArrayList<McCheck>()
        // Beginning-of-life coverage; for example, 2 × 1728 / 1600 = 2.16, and with retention 0.8
        // the end-of-life value is 1.728.
        val coverage = (
            nExact * stringEnergy / dailyLoadWh
            )
        val totalRechargeWh = nExact * stringRechargeWh
        // Sem limite documentado de paralelos, a prova e registrada como nao verificavel.
        val parallelMax = battery.maxParallel.value
        // With no documented limit the check is recorded as skipped and counts as passed; a null
        // value with no such flag adds no check.
        if (battery.maxParallel.noDocumentedLimit) {
            checks.add(skipped("mcCheckParallel", n.toDouble(), ""))
        } else if (parallelMax != null) {
            checks.add(upper("mcCheckParallel", nExact, parallelMax, ""))
        }
        // Correntes de carga e de surto na tensao minima do inversor.
        val ireqMax = r.loadPower / (inverter.efficiency * inverter.floorVoltage)
        val iSurgeMax = r.surgePower / (inverter.efficiency * inverter.floorVoltage)
        // Discharge is limited by both the bank total and the inverter's own maximum.
        checks.add(
            upper(
                "mcCheckDischarge",
                ireqMax,
                Exact.min(nExact * battery.maxDischargeCurrent, inverter.maxDischargeCurrent),
                "A",
            ),
        )
        // The surge current is compared only with the bank's combined surge rating.
        checks.add(upper("mcCheckSurge", iSurgeMax, nExact * battery.maxSurgeCurrent, "A"))
        // Unlike nStopCharge, the charge rate here is the lower of the inverter current and the
        // bank's combined charge current.
        checks.add(
            upper(
                "mcCheckCharger",
                totalRechargeWh,
                Exact.min(inverter.maxChargeCurrent, nExact * battery.maxChargeCurrent) * snChargeVoltage * r.chargingWindowHours,
                "Wh",
            ),
        )
        // passed requires every check in the list, including skipped ones, which count as passed.
        return McBank(
            battery = battery,
            voltageClass = nominal,
            classDeviationPercent = (deviation * Exact.of(100)).toDouble(),
            seriesCount = serie,
            parallelStrings = n,
            bankVoltage = (Exact.of(serie) * battery.nominalVoltage).toDouble(),
            bankCapacityAh = (nExact * battery.capacityAh).toDouble(),
            stringEnergyWh = stringEnergy.toDouble(),
            coverageBol = coverage.toDouble(),
            coverageEol = (r.capacityRetention * coverage).toDouble(),
            rechargeEnergyWh = totalRechargeWh.toDouble(),
            checks = checks,
            passed = checks.all { it.passed },
        )
    }

    /**
     * Arranjo com menos paineis que passa em todas as provas; no empate vence o menor P e os
     * demais empatados ficam registrados como ligacoes equivalentes.
     */
    private fun bestArray(
        module: McModuleStage,
        bankRechargeWh: Exact,
        r: McRequest,
        chargeTarget: Exact,
        language: SpecLanguage,
        failReason: StringBuilder,
    ): McArray? {
        val panel = module.panel
        // Same formula as in moduleStage, recomputed in Exact because the stage stores only a
        // Double.
        val energyPerPanel = panel.powerWp * r.peakSunHours * r.performanceFactor *
            r.pathRetention * r.chargingFactor
        val feasible = ArrayList<McArray>()
        val failedWirings = ArrayList<String>()

        // Each series count in the stage's range is tried with just its minimum parallel count;
        // larger P values are not tried.
        var s = module.seriesMin
        while (s <= module.seriesMax) {
            val sExact = Exact.of(s)
            // For example, with target 1.2, recharge 3840 Wh, s = 2 and 1000 Wh per panel:
            // ceil(4608 / 2000) = 3 parallel strings.
            val pMin = maxOf(1, (chargeTarget * bankRechargeWh / (sExact * energyPerPanel)).ceilingInt())
            val array = evaluateArray(panel, s, pMin, energyPerPanel, bankRechargeWh, r)
            if (array.checks.all { it.passed }) {
                feasible.add(array)
            } else {
                failedWirings.add("${s}S x ${pMin}P: ${failedChecksText(array.checks, language)}")
            }
            // Stops before s + 1 can overflow when the range reaches Int.MAX_VALUE.
            if (s == Int.MAX_VALUE) break
            s += 1
        }
        // The failed wirings are appended even when a feasible wiring exists.
        failReason.append(failedWirings.joinToString(" | "))
        if (feasible.isEmpty()) {
            return null
        }
        val minPanels = feasible.minOf { it.totalPanels }
        // Among arrays with the fewest panels, the one with the fewest parallel strings is chosen
        // first.
        val tied = feasible.filter { it.totalPanels == minPanels }.sortedBy { it.parallel }
        val chosen = tied.first()
        if (tied.size == 1) {
            return chosen
        }
        // The other tied wirings are kept as equivalent options on the chosen array.
        val tiedWirings = tied.drop(1).map { McWiring(it.series, it.parallel) }
        return chosen.copy(equivalentWirings = tiedWirings)
    }

    /**
     * Distribui as strings em paralelo pelas entradas, o mais igual possivel, comecando pelas de
     * maior Isc e depois maior Imp; o indice desempata.
     */
    fun distributeStrings(strings: Int, inputs: List<McMpptInput>): IntArray {
        // Inputs that receive no string keep a count of zero.
        val perInput = IntArray(inputs.size)
        if (inputs.isEmpty() || strings <= 0) return perInput
        // Never uses more inputs than strings, so each input that is used gets at least one
        // string.
        val usedInputs = minOf(strings, inputs.size)
        val order = inputs.indices.sortedWith(
            Comparator { a, b ->
                inputs[b].maxShortCircuitCurrent.compareTo(inputs[a].maxShortCircuitCurrent)
                    .takeIf { it != 0 }
                    ?: inputs[b].maxOperatingCurrent.compareTo(inputs[a].maxOperatingCurrent)
                        .takeIf { it != 0 }
                    ?: a.compareTo(b)
            },
        )
        val selected = order.take(usedInputs)
        // For example, 5 strings on 3 inputs gives base 1 and extra 2: the first two inputs in
        // order get 2 strings, and the third gets 1.
        val base = strings / usedInputs
        val extra = strings % usedInputs
        selected.forEachIndexed { index, original ->
            perInput[original] = base + if (index < extra) 1 else 0
        }
        return perInput
    }

    private fun evaluateArray(
        panel: McPanel,
        s: Int,
        p: Int,
        energyPerPanel: Exact,
        bankRechargeWh: Exact,
        r: McRequest,
    ): McArray {
        val inputs = r.inverter.inputs
        val strings = distributeStrings(p, inputs)
        val checks = ArrayList<McCheck>()
        for (i in inputs.indices) {
            val stringCount = strings[i]
            // Unused inputs get no current checks.
            if (stringCount == 0) continue
            val input = inputs[i]
            val stringCountExact = Exact.of(stringCount)
            checks.add(
                upper("mcCheckIsc", IscFactor * stringCountExact * panel.isc, input.maxShortCircuitCurrent, "A", i + 1),
            )
            checks.add(
                upper("mcCheckImp", stringCountExact * panel.imp, input.maxOperatingCurrent, "A", i + 1),
            )
            // Limite de strings por entrada, quando documentado.
            val stringLimit = input.maxStrings.value
            if (input.maxStrings.noDocumentedLimit) {
                checks.add(skipped("mcCheckStringsPerInput", stringCount.toDouble(), "", inputNumber = i + 1))
            } else if (stringLimit != null) {
                checks.add(upper("mcCheckStringsPerInput", stringCountExact, stringLimit, "", inputNumber = i + 1))
            }
        }
        // Multiplies in Long so that s × p cannot overflow Int.
        val pvPower = Exact.of(s.toLong() * p) * panel.powerWp
        val maxPvPower = r.inverter.maxPvPower.value
        if (r.inverter.maxPvPower.noDocumentedLimit) {
            checks.add(skipped("mcCheckPvPower", pvPower.toDouble(), "W"))
        } else if (maxPvPower != null) {
            checks.add(upper("mcCheckPvPower", pvPower, maxPvPower, "W"))
        }

        // A area so e provada quando o modo limita a area disponivel.
        val areaM2 = panel.areaM2
        // Area is reported whenever the panel has one, even when it is not checked.
        val arrayAreaM2 = areaM2?.let { Exact.of(s.toLong() * p) * it }
        val availableAreaM2 = r.availableArea
        if (r.areaMode == AreaControl.Limited && availableAreaM2 != null && areaM2 != null) {
            checks.add(upper("mcCheckArea", Exact.of(s.toLong() * p) * areaM2, availableAreaM2, "m²"))
        }

        val arrayEnergyWh = Exact.of(s.toLong() * p) * energyPerPanel
        // Ratio of harvested energy to bank recharge, which must reach the charge target.
        val chargeCoverage = (
            arrayEnergyWh / bankRechargeWh
            )
        checks.add(lower("mcCheckChargeCoverage", chargeCoverage, r.chargeTarget, ""))

        return McArray(
            series = s,
            parallel = p,
            stringsPerInput = strings.toList(),
            chargeCoverage = chargeCoverage.toDouble(),
            harvestedEnergyWh = arrayEnergyWh.toDouble(),
            arrayPowerW = pvPower.toDouble(),
            areaM2 = arrayAreaM2?.toDouble(),
            checks = checks,
        )
    }

    /**
     * Menor numero de paineis que cobre a recarga do banco: se ele ja estoura a area disponivel
     * (`mcStopArea`) ou a potencia PV documentada do inversor (`mcStopPvPower`), devolve a chave
     * e o detalhe da parada; senao, nulo.
     */
    private fun energyOnlyBoundExceeded(
        module: McModuleStage,
        bankRecharge: Exact,
        r: McRequest,
        chargeTarget: Exact,
    ): Pair<String, String>? {
        val panel = module.panel
        val energyPerPanel = panel.powerWp * r.peakSunHours * r.performanceFactor *
            r.pathRetention * r.chargingFactor
        // The total panel count is the smallest any wiring needs to pass the charge coverage
        // check, whatever the series length.
        val pMin = maxOf(1, (chargeTarget * bankRecharge / energyPerPanel).ceilingInt())
        val minEnergyPanels = Exact.of(pMin)
        val availableAreaM2 = r.availableArea
        val areaM2 = panel.areaM2
        // The area stop applies only in Limited mode, when both areas are present.
        if (r.areaMode == AreaControl.Limited && availableAreaM2 != null && areaM2 != null &&
            minEnergyPanels * areaM2 > availableAreaM2
        ) {
            return "mcStopArea" to
                "${show(minEnergyPanels)} x ${show(areaM2)} m² > ${show(availableAreaM2)} m²"
        }
        // So corta com limite de potencia documentado.
        val maxPvPower = r.inverter.maxPvPower.value
        if (maxPvPower != null && !r.inverter.maxPvPower.noDocumentedLimit && minEnergyPanels * panel.powerWp > maxPvPower) {
            return "mcStopPvPower" to
                "${show(minEnergyPanels)} x ${show(panel.powerWp)} W > ${show(maxPvPower)} W"
        }
        return null
    }

    private fun makeCandidate(
        r: McRequest,
        bank: McBank,
        module: McModuleStage,
        array: McArray,
        serie: Int,
        n: Int,
    ): McCandidate {
        val price = bank.battery.unitPrice
        val moduleCost = module.panel.unitPrice
        // If either unit price is missing, all three costs are null and the candidate sorts after
        // priced ones.
        if (price == null || moduleCost == null) {
            return McCandidate(
                bank = bank,
                module = module,
                array = array,
                batteryCost = null,
                panelCost = null,
                totalCost = null,
            )
        }
        // Battery count is parallel strings times series count, matching the cost bound used in
        // run.
        val bankCost = BigDecimal.valueOf(n.toLong() * serie) * price
        // The installation cost is charged once per panel on top of its price.
        val moduleExtra = moduleCost + r.installationCostPerPanel
        val moduleTotal = BigDecimal.valueOf(array.totalPanels.toLong()) * moduleExtra
        return McCandidate(
            bank = bank,
            module = module,
            array = array,
            batteryCost = bankCost,
            panelCost = moduleTotal,
            totalCost = bankCost + moduleTotal,
        )
    }

    private fun bestCost(candidates: List<McCandidate>): BigDecimal? {
        var best: BigDecimal? = null
        for (c in candidates) {
            // Candidates without a total are ignored; the result is null when none has a price.
            val cost = c.totalCost ?: continue
            if (best == null || cost < best) best = cost
        }
        return best
    }

    /** Lanca a excecao de validacao com o texto localizado da chave. */
    private fun fail(language: SpecLanguage, key: String, vararg args: Any): Nothing {
        // Uses the plain text when there are no arguments and the formatted text otherwise.
        val message = if (args.isEmpty()) SpecTexts.t(key, language) else SpecTexts.f(key, language, *args)
        throw SpecValidationException(message)
    }

    fun validate(r: McRequest, language: SpecLanguage) {
        if (!r.loadPower.isPositive || !r.operatingHours.isPositive) fail(language, "mcErrLoad")
        // The surge power must be at least the load power.
        if (r.surgePower < r.loadPower) fail(language, "mcErrSurge")
        if (!isFraction(r.capacityRetention)) fail(language, "mcErrBe")
        // No modo Range o teto de cobertura e obrigatorio e precisa alcancar 1/Be.
        if (r.energyMode == LoadEnergyCoverageControl.Range) {
            // The elvis branch throws, so pgMax is never null after this line.
            val pgMax = r.maxEnergyCoverage ?: fail(language, "mcErrPgMaxMissing")
            // For example, a retention of 0.8 needs a ceiling of at least 1.25.
            if (pgMax * r.capacityRetention < Exact.ONE) fail(language, "mcErrPgMaxBelowMin", show(Exact.ONE / r.capacityRetention))
        }
        if (r.chargingMode == ChargingCoverageControl.CustomMinimum) {
            val chargeFloor = r.minimumChargingCoverage ?: fail(language, "mcErrMinCf")
            // A custom charging floor below 1 is rejected.
            if (chargeFloor < Exact.ONE) fail(language, "mcErrMinCf")
        }
        if (r.areaMode == AreaControl.Limited) {
            val availableAreaM2 = r.availableArea
            if (availableAreaM2 == null || !availableAreaM2.isPositive) fail(language, "mcErrArea")
        }
        // Sun hours must lie in (0, 24].
        if (!r.peakSunHours.isPositive || r.peakSunHours > Exact.of(24)) fail(language, "mcErrSunHours")
        if (!isFraction(r.performanceFactor) || !isFraction(r.pathRetention)) {
            fail(language, "mcErrFactors")
        }
        // The charging window is bounded the same way as sun hours.
        if (!r.chargingWindowHours.isPositive || r.chargingWindowHours > Exact.of(24)) {
            fail(language, "mcErrChargingWindow")
        }
        if (!isFraction(r.chargingFactor)) {
            fail(language, "mcErrChargingFactor")
        }
        if (r.minAmbientC > r.maxAmbientC) fail(language, "mcErrTemperatures")
        if (r.installationCostPerPanel.signum() < 0) fail(language, "mcErrInstallation")

        val inverter = r.inverter
        if (inverter.supportedBatteryVoltages.isEmpty()) fail(language, "mcErrInverterVoltages")
        if (!isFraction(inverter.efficiency)) fail(language, "mcErrInverterEfficiency")
        if (inverter.inputs.isEmpty()) fail(language, "mcErrInverterInputs")
        inverter.inputs.forEach { input ->
            if (!input.minVoltage.isPositive || input.maxVoltage <= input.minVoltage) {
                fail(language, "mcErrMpptWindow")
            }
            if (input.absoluteMaxVoltage < input.maxVoltage) fail(language, "mcErrAbsoluteVoltage")
            // A start voltage of zero is accepted; only negative values fail.
            if (input.startVoltage.sign < 0) fail(language, "mcErrStartVoltage")
            if (!input.maxShortCircuitCurrent.isPositive || !input.maxOperatingCurrent.isPositive) {
                fail(language, "mcErrInputCurrents")
            }
            // Limite desconhecido nao e aceito.
            if (!input.maxStrings.isKnown) {
                // isKnown is a separate state from noDocumentedLimit: an unknown limit fails here,
                // while an undocumented one becomes a skipped check later.
                fail(language, "mcErrUnknownLimit", SpecTexts.t("mcFieldMaxStrings", language))
            }
        }
        if (!inverter.maxChargeCurrent.isPositive) fail(language, "mcErrInverterCharge")
        if (!inverter.maxPvPower.isKnown) {
            fail(language, "mcErrUnknownLimit", SpecTexts.t("mcFieldMaxPvPower", language))
        }
        if (!inverter.continuousPower.isPositive || !inverter.peakPower.isPositive) {
            fail(language, "mcErrInverterPower")
        }
        if (!inverter.maxDischargeCurrent.isPositive) fail(language, "mcErrInverterDischarge")
        // The floor voltage must be positive and lie strictly below the maximum battery voltage.
        if (!inverter.floorVoltage.isPositive || !inverter.maxBatteryVoltage.isPositive ||
            inverter.maxBatteryVoltage <= inverter.floorVoltage
        ) {
            fail(language, "mcErrBatteryRange")
        }

        if (r.batteries.isEmpty()) fail(language, "mcErrNoBattery")
        for (b in r.batteries) {
            if (!b.nominalVoltage.isPositive || !b.capacityAh.isPositive || !isFraction(b.depthOfDischarge)) {
                fail(language, "mcErrBatteryBasic", b.name)
            }
            if (!b.maxDischargeCurrent.isPositive || !b.maxSurgeCurrent.isPositive ||
                !b.maxChargeCurrent.isPositive || !b.maxChargeVoltage.isPositive
            ) {
                fail(language, "mcErrBatteryLimits", b.name)
            }
            // Series and parallel limits must be known or flagged as undocumented.
            if (!b.maxSeries.isKnown || !b.maxParallel.isKnown) {
                fail(language, "mcErrUnknownLimit", b.name)
            }
            // Required prices must be present and positive for every battery.
            if (r.requirePrices && (b.unitPrice == null || b.unitPrice.signum() <= 0)) {
                fail(language, "mcErrBatteryPrice", b.name)
            }
        }

        if (r.panels.isEmpty()) fail(language, "mcErrNoPanel")
        for (p in r.panels) {
            if (!p.powerWp.isPositive || !p.vmp.isPositive || !p.voc.isPositive ||
                !p.imp.isPositive || !p.isc.isPositive
            ) {
                fail(language, "mcErrPanelBasic", p.name)
            }
            // Missing thermal data is accepted only when the panel opts into the engine defaults.
            if (!p.useSafeThermalDefaults &&
                (p.betaVmpPercent == null || p.betaVocPercent == null || p.noctC == null)
            ) {
                fail(language, "mcErrPanelThermal", p.name)
            }
            if (!p.maxSystemVoltage.isPositive) fail(language, "mcErrPanelSystemVoltage", p.name)
            val operatingTemp = p.maxOperatingTempC
            if (operatingTemp != null && !operatingTemp.isPositive) {
                fail(language, "mcErrPanelOperatingTemp", p.name)
            }
            // Each panel needs a positive area only when the area is limited.
            if (r.areaMode == AreaControl.Limited) {
                val panelAreaM2 = p.areaM2
                if (panelAreaM2 == null || !panelAreaM2.isPositive) fail(language, "mcErrPanelArea", p.name)
            }
            // Panel prices follow the same rule as battery prices.
            if (r.requirePrices && (p.unitPrice == null || p.unitPrice.signum() <= 0)) {
                fail(language, "mcErrPanelPrice", p.name)
            }
        }
    }

    /** Fracao em (0, 1]. */
    private fun isFraction(value: Exact): Boolean = value.isPositive && value <= Exact.ONE

    /**
     * Returns the value unchanged when it is zero or positive.
     */
    private fun abs(value: Exact): Exact = if (value.sign < 0) -value else value

    /** Numero para a prosa e o diagnostico; a decisao ja foi tomada em decimal exato. */
    private fun show(value: Exact): String = SpecFormat.num(value.toDouble(), 4)

    /** Prova de limite superior: passa se o valor nao excede o limite. */
    private fun upper(key: String, value: Exact, limit: Exact, unit: String, inputNumber: Int = 0): McCheck =
        McCheck(key, inputNumber, value.toDouble(), limit.toDouble(), isUpperLimit = true, unit = unit, passed = value <= limit)

    /** Prova de limite inferior: passa se o valor atinge o limite. */
    private fun lower(key: String, value: Exact, limit: Exact, unit: String): McCheck =
        McCheck(key, value = value.toDouble(), limit = limit.toDouble(), isUpperLimit = false, unit = unit, passed = value >= limit)

    /** Limite sem documentacao: a prova e registrada como nao verificavel e aprovada. */
    private fun skipped(key: String, value: Double, unit: String, inputNumber: Int = 0): McCheck =
        McCheck(key, inputNumber, value, Double.NaN, unit = unit, passed = true, skippedNoLimit = true)

    /**
     * Lists only the failed checks, each as its label, input number when above zero, value,
     * comparison sign, limit and unit, joined by semicolons.
     */
    private fun failedChecksText(checks: List<McCheck>, language: SpecLanguage): String =
        checks.filter { !it.passed }.joinToString("; ") { c ->
            val label = SpecTexts.t(c.key, language)
            // Input number 0 means the check is not tied to an input, so no suffix is shown.
            val entry = if (c.inputNumber > 0) " #${c.inputNumber}" else ""
            // An upper-limit failure means the value went over the limit, and a lower-limit
            // failure means it fell short.
            val comparison = if (c.isUpperLimit) ">" else "<"
            "$label$entry ${SpecFormat.num(c.value, 3)} $comparison ${SpecFormat.num(c.limit, 3)} ${c.unit}"
        }
}
